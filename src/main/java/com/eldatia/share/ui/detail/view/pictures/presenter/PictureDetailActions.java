/*
 * Presenter contract for the picture detail screen: loading one post, save toggling, follow and
 * relation changes, and three share actions. The model calls back through onPostsLoaded,
 * onLoadFailed, onFollowStatesLoaded and onRelationChanged.
 */
package com.eldatia.share.ui.detail.view.pictures.presenter;

import android.content.Context;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.stat.picture.PictureStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.detail.view.base.DetailPresenter;
import com.eldatia.share.ui.detail.view.base.LikeView;

import java.util.List;

public interface PictureDetailActions extends DetailPresenter {
    void loadPost(long id);

    void onPostsLoaded(List<VideoPost> list);

    void onLoadFailed(int error);

    void onSaveToggle(Context ctx, LikeView.LikeHost likeHost);

    void onFollowStatesLoaded(int[] uids, byte[] states);

    void changeRelation(int uid, byte followState);

    void onRelationChanged(byte follow);

    void shareToWhatsapp(AppBaseActivity activity, PictureStat stat);

    void shareOther(AppBaseActivity activity, PictureStat stat);

    void shareAsLink(AppBaseActivity activity, PictureStat stat);

    void requestFollowStates(List<Integer> uids);
}
