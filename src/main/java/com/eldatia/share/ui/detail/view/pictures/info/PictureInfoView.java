/*
 * Declares the callbacks a picture info view offers its presenter: follow state and relation
 * updates, load success or failure, partial refresh by flags, and access to the context and the
 * current item.
 */
package com.eldatia.share.ui.detail.view.pictures.info;

import android.content.Context;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.model.VideoSimpleItem;

import sg.bigo.core.mvp.view.MvpView;

public interface PictureInfoView extends MvpView {

    void updateFollowUI(byte relationState);

    void relationChanged(boolean hasFollow, byte userRelationState);

    void handleFollowStateChanged(int rescode, boolean hasFollow);

    Context getContext();

    void handlePictureLoadSuccess(VideoPost videoPost);

    void updateViewPartial(int updateFlags);

    VideoSimpleItem getSimpleItem();

    void handlePictureLoadFailed(int errCode);

}
