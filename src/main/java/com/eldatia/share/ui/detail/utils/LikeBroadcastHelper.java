/*
 * Announces a like change inside the app by a broadcast limited to this package. The broadcast
 * carries the video id, the like id and any extras from the optional bundle.
 */
package com.eldatia.share.ui.detail.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import sg.bigo.common.AppContextHolder;

public final class LikeBroadcastHelper {
    public static void sendLikeChangedBroadcast(long videoId, long likeId, @Nullable Bundle bundle) {
        Intent intent = new Intent("com.eldatia.share.action.NOTIFY_KANKAN_VIDEO_LIKE_CHANGED");
        intent.setPackage("com.eldatia.share");
        intent.putExtra("key_video_id", videoId);
        intent.putExtra("key_like_id", likeId);
        // Bundle extras are merged after the ids, so a key_video_id or key_like_id in the bundle
        // replaces them.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        AppContextHolder.getContext().sendBroadcast(intent);
    }
}
