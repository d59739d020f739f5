/*
 * Static helpers that broadcast a comment-change intent inside the app package, build click
 * listeners that open a profile, and reset feed state by clearing the unread fetch time and cached
 * user posts.
 */
package com.eldatia.share.utils;

import android.content.Intent;
import android.os.Parcelable;

import com.eldatia.share.proto.model.VideoCommentItem;
import com.eldatia.share.proto.puller.VideoPostPuller;
import com.eldatia.share.ui.home.UnreadCountManager;
import com.eldatia.share.utils.ClickSpanUtils.ClickableTextSpan.ContextClickListener;

import java.util.HashSet;

import sg.bigo.common.AppContextHolder;

public final class PostNotifier {
    /**
     * Public, shared HashSet with no synchronization, so every access has to stay on one thread.
     */
    public static final HashSet<Long> commentIds = new HashSet<>();

    public static void sendCommentChanged(VideoCommentItem item) {
        Intent intent =
                new Intent("com.eldatia.share.action.NOTIFY_KANKAN_POST_INFO_CHANGED");
        // setPackage limits delivery to receivers in that package.
        intent.setPackage("com.eldatia.share");
        intent.putExtra("key_post_item", (Parcelable) null);
        intent.putExtra("key_video_add_comment", (Parcelable) null);
        // Only the given item is sent, under the remove-comment key; the four other keys are
        // explicitly null.
        intent.putExtra("key_video_remove_comment", item);
        intent.putExtra("key_video_add_like", (Parcelable) null);
        intent.putExtra("key_video_remove_like", (Parcelable) null);
        AppContextHolder.getContext().sendBroadcast(intent);
    }

    public static ContextClickListener createCallback() {
        return wrapCallback(null, 0x25);
    }

    public static ContextClickListener wrapCallback(ContextClickListener origin, int source) {
        return new ProfileRouteCallback(origin, source);
    }

    public static void refreshPosts() {
        UnreadCountManager.getInstance().resetFetchTime();
        VideoPostPuller.clearUserData();
    }
}
