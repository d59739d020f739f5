/*
 * Acknowledgement listener for a follow request. On result 0 it posts the button update to the UI
 * thread and reports a follow-click stat built from the video item and the source string.
 */
package com.eldatia.share.ui.detail.utils;

import android.os.IBinder;

import com.eldatia.share.proto.CommonAckListener;
import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.stat.follow.AlgoUserFollowStat;
import com.eldatia.share.ui.user.profile.fans.FollowButton;

import sg.bigo.common.ThreadUtils;

final class FollowCallback implements CommonAckListener {
    final VideoActionController controller;
    final byte relation;
    final FollowButton button;
    final VideoSimpleItem item;
    final String source;

    FollowCallback(VideoActionController videoActionController, byte relation, FollowButton followButton, VideoSimpleItem videoSimpleItem, String source) {
        this.controller = videoActionController;
        this.relation = relation;
        this.button = followButton;
        this.item = videoSimpleItem;
        this.source = source;
    }

    @Override
    public final void onAck(int res) {
        // Any non-zero result skips both the button change and the stat.
        if (res == 0) {
            // The button is changed only through runOnUiThread, because Android views must be
            // modified on the UI thread.
            ThreadUtils.runOnUiThread(new FollowButtonUpdateTask(this));
            AlgoUserFollowStat.reportFollowClick(this.item.post_id, this.item.poster_uid, this.item.postType, this.item.dispatchId, this.source, 1, this.item.isPicture() ? 1 : 0, 2);
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
