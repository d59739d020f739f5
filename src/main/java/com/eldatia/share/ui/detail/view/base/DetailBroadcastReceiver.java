/*
 * Receives the post broadcasts registered by BaseDetailActivity and routes each action to the
 * matching handle method. It ignores all of them once the activity is finished or finishing.
 */
package com.eldatia.share.ui.detail.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.common.CollectionUtils;

import java.util.ArrayList;

final class DetailBroadcastReceiver extends BroadcastReceiver {
    final BaseDetailActivity activity;

    DetailBroadcastReceiver(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!this.activity.isFinishedOrFinishing()) {
            String action = intent.getAction();
            // Read for every action and defaults to 0 when absent; the follow actions do not use
            // it.
            long videoPostId = intent.getLongExtra("key_video_id", 0);
            // Any other action matches no branch and is dropped.
            if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_DELETED".equals(action)) {
                this.activity.handleVideoDelete(videoPostId);
            } else if ("com.eldatia.share.action.NOTIFY_ADD_FOLLOW".equals(action)) {
                ArrayList<Integer> uidList = intent.getIntegerArrayListExtra("com.eldatia.share.action.NOTIFY_ADD_FOLLOW_UIDS");
                // Each uid in the add list is reported as followed; a list that isCollectionEmpty
                // treats as empty is skipped.
                if (!CollectionUtils.isCollectionEmpty(uidList)) {
                    for (Integer uid : uidList) {
                        this.activity.handleFollowStateChanged(uid, true);
                    }
                }
            } else if ("com.eldatia.share.action.NOTIFY_DELETE_FOLLOW".equals(action)) {
                // Same loop for the remove list, reporting each uid as unfollowed.
                ArrayList<Integer> uidList = intent.getIntegerArrayListExtra("com.eldatia.share.action.NOTIFY_DELETE_FOLLOW_UIDS");
                if (!CollectionUtils.isCollectionEmpty(uidList)) {
                    for (Integer uid : uidList) {
                        this.activity.handleFollowStateChanged(uid, false);
                    }
                }
            } else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_LIKE_CHANGED".equals(action)) {
                // The key_like_id extra, default 0, is passed as the second argument of
                // handleLikeCountChanged.
                long likeId = intent.getLongExtra("key_like_id", 0);
                this.activity.handleLikeCountChanged(videoPostId, likeId);
            } else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SHARE_COUNT_CHANGE".equals(action)) {
                // The share count defaults to 0 when the extra is absent.
                int shareCount = intent.getIntExtra("key_video_share_count", 0);
                this.activity.handleShareCountChanged(videoPostId, shareCount);
            } else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SAVE_COUNT_CHANGED".equals(action)) {
                this.activity.handleSaveCountChanged(videoPostId);
            }
        }
    }
}
