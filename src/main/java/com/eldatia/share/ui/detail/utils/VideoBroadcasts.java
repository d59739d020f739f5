/*
 * Sends app-scoped broadcasts, through the application context, announcing changes to a video
 * post's comment count, its save count or its full post info.
 */
package com.eldatia.share.ui.detail.utils;

import android.content.Intent;
import android.util.Log;

import com.eldatia.share.proto.VideoPost;

import sg.bigo.common.AppContextHolder;

public final class VideoBroadcasts {
    public static void broadcastCommentCountChanged(long postId, int commentCount) {
        Intent intent = new Intent("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_COMMENT_COUNT_CHANGE");
        // setPackage limits delivery to receivers inside this app's package.
        intent.setPackage("com.eldatia.share");
        intent.putExtra("key_video_id", postId);
        intent.putExtra("key_video_comment_count", commentCount);
        AppContextHolder.getContext().sendBroadcast(intent);
    }

    public static void broadcastSaveCountChanged(long postId) {
        Log.w("masala-broadcast", "broadcastSaveCountChanged postId = " + postId);
        Intent intent = new Intent("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_SAVE_COUNT_CHANGED");
        intent.setPackage("com.eldatia.share");
        intent.putExtra("key_video_id", postId);
        AppContextHolder.getContext().sendBroadcast(intent);
    }

    public static void broadcastPostInfoUpdate(VideoPost post) {
        // A null post sends nothing.
        if (post != null) {
            Intent intent = new Intent("com.eldatia.share.action.NOTIFY_POST_INFO_UPDATE");
            intent.setPackage("com.eldatia.share");
            intent.putExtra("key_video_post", post);
            AppContextHolder.getContext().sendBroadcast(intent);
        }
    }
}
