/*
 * Presenter for a video list whose puller is type 1. handleNotifyAction turns the app's video
 * broadcast actions into in-memory puller updates: add on publish, and remove, like, play count,
 * comment count, comment like, private status and share count changes. A null extras bundle makes
 * every known action do nothing. Unknown actions are ignored. Missing id or count keys are read as
 * 0.
 */
package com.eldatia.share.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.proto.puller.VideoPuller;
import com.eldatia.share.ui.home.base.BaseVideoPresenter;

import java.util.List;

import sg.bigo.common.CollectionUtils;
import sg.bigo.log.LogDelegate;

public class VideoNotifyPresenter extends BaseVideoPresenter<FollowViewContract> {
    private static final String TAG = VideoNotifyPresenter.class.getSimpleName();

    @Override
    protected final int getDataSourceType() {
        // The same value, 1, is passed to VideoPuller.getPullerByType below, so the data source
        // type and the puller stay matched.
        return 1;
    }

    public VideoNotifyPresenter(FollowViewContract view) {
        super(view);
    }

    @Override
    protected final VideoPuller createPuller() {
        // Picks the shared puller for type 1. The presenter changes it through the inherited
        // puller field.
        return VideoPuller.getPullerByType(1);
    }

    public final void handleNotifyAction(String action, @Nullable Bundle extras) {
        // Action strings are compared with the constant on the left, so a null action falls
        // through every branch without throwing.
        if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_PUBLISH".equals(action)) {
            if (extras != null) {
                VideoSimpleItem videoItem = extras.getParcelable("key_post_item");
                if (videoItem != null) {
                    // The check runs on a copy of the items, so the scan is not affected by
                    // changes to the puller's own list during the loop.
                    List<VideoSimpleItem> items = puller.copyItems();
                    if (!CollectionUtils.isCollectionEmpty(items)) {
                        for (VideoSimpleItem test : items) {
                            // Items are matched by post_id only. Example: if the list holds post
                            // 42 and a publish for post 42 arrives, it returns without adding
                            // anything.
                            if (test != null && test.post_id == videoItem.post_id) {
                                LogDelegate.debug(TAG, "mVideoItems contains this item");
                                return;
                            }
                        }
                    }
                    puller.addItem(videoItem);
                }
            }
        } else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_DELETED".equals(action)) {
            if (extras != null) {
                // A bundle without key_video_id asks the puller to remove id 0.
                puller.removeVideo(extras.getLong("key_video_id", 0));
            }
        } else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_LIKE_CHANGED".equals(action)) {
            if (extras != null) {
                long videoId = extras.getLong("key_video_id", 0);
                long likeId = extras.getLong("key_like_id", 0);
                // Both ids default to 0 when absent and are passed to the puller unchecked.
                puller.updateLike(videoId, likeId);
            }
        } else if ("com.eldatia.share.action.NOTIFY_VIDEO_PLAYED".equals(action)) {
            if (extras != null) {
                long videoId = extras.getLong("key_video_id", 0);
                // Each broadcast raises the play count by whatever increasePlayCount adds per
                // call, so repeated broadcasts are counted again.
                puller.increasePlayCount(videoId);
            }
        } else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_COMMENT_COUNT_CHANGE".equals(action)) {
            if (extras != null) {
                long videoId = extras.getLong("key_video_id", 0);
                int commentCount = extras.getInt("key_video_comment_count", 0);
                puller.updateCommentCount(videoId, commentCount);
            }
        } else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_COMMENT_LIKE_CHANGE".equals(action)) {
            if (extras != null) {
                long videoId = extras.getLong("key_video_id", 0);
                long commentId = extras.getLong("key_video_comment_id", 0);
                long commentLikeId = extras.getLong("key_video_comment_like_id", 0);
                int commentLikeCount = extras.getInt("key_video_comment_like_count", 0);
                puller.updateCommentLike(videoId, commentId, commentLikeId, commentLikeCount);
            }
        } else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_PRIVATE_CHANGED".equals(action)) {
            if (extras != null) {
                long videoId = extras.getLong("key_video_id", 0);
                // Only the video id is read, and any other extras are ignored for this action.
                puller.resetCheckStatus(videoId);
            }
        } else if ("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SHARE_COUNT_CHANGE".equals(action)) {
            if (extras != null) {
                long videoId = extras.getLong("key_video_id", 0);
                int shareCount = extras.getInt("key_video_share_count", 0);
                // The share count is taken as an absolute value from the extras, defaulting to 0,
                // rather than as an increment.
                puller.updateShareCount(videoId, shareCount);
            }
        }
    }
}
