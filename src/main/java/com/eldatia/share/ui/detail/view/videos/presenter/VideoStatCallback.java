/*
 * Completion listener for a follow action. On completion, if the screen is still alive, every
 * detail item whose poster uid equals the stored position takes the stored status as its follow
 * state. Each such item's video is then marked in the detail page stats.
 */
package com.eldatia.share.ui.detail.view.videos.presenter;

import android.os.IBinder;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.stat.VideoDetailPageStatHelper;
import com.eldatia.share.ui.detail.view.videos.base.VideoDetailView;
import com.eldatia.share.utils.ChatUiHelper;

final class VideoStatCallback implements ResultListener {

    final DetailPresenterImp presenter;
    final int position;
    final byte status;

    VideoStatCallback(final DetailPresenterImp presenter, final int position, final byte status) {
        this.presenter = presenter;
        this.position = position;
        this.status = status;
    }

    @Override
    public void onComplete() {
        if (presenter.activity == null || presenter.activity.isFinishedOrFinishing() || presenter.currentItem == null) {
            return;
        }
        for (final VideoDetailView item : presenter.comments) {
            // The field named position is compared with poster uids here, so it holds the followed
            // user's uid.
            if (position == item.getPosterUid()) {
                item.updateFollowState(status);

                //视频页成功follow用户统计
                VideoDetailPageStatHelper.getInstance().markAddFollow(item.getVideoId());
            }
        }
    }

    @Override
    public void onCompleteWithCode(final int code) {
        ChatUiHelper.isNetworkUnavailable();
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
