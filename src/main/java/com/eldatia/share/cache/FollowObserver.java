/*
 * Watches the follow content URI through FollowCache's main-thread handler and merges bursts of
 * changes into a single reload.
 */
package com.eldatia.share.cache;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class FollowObserver extends ContentObserver {
    final FollowCache cache;

    FollowObserver(FollowCache cache, Handler handler) {
        super(handler);
        this.cache = cache;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Removing the pending task before re-posting it restarts the 500 ms wait. For example,
        // changes at 0, 300 and 600 ms give one reload at about 1100 ms.
        cache.handler.removeCallbacks(cache.refreshTask);
        cache.handler.postDelayed(cache.refreshTask, 500);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        cache.handler.removeCallbacks(cache.refreshTask);
        cache.handler.postDelayed(cache.refreshTask, 500);
    }
}
