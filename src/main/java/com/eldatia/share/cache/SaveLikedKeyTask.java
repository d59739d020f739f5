/*
 * Writes the snapshot string built by the background listener into the liked-video cache category
 * under a fixed key.
 */
package com.eldatia.share.cache;

import sg.bigo.framework.service.cache.value.CacheValue;

final class SaveLikedKeyTask implements Runnable {
    private final StringBuilder content;
    private final LikedVideosBackgroundListener owner;

    SaveLikedKeyTask(LikedVideosBackgroundListener likedvideosbackgroundlistener, StringBuilder stringbuilder) {
        owner = likedvideosbackgroundlistener;
        content = stringbuilder;
    }

    @Override
    public final void run() {
        // The builder is turned into a string only when the task runs, so it must not be changed
        // after it is handed over.
        UserVideoLikedCache.getCategory().put("UserVideoLikedKey", CacheValue.of(content.toString()));
    }
}
