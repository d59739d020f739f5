package com.eldatia.share.ui.home;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.puller.VideoPostPuller;

import sg.bigo.log.LogDelegate;

/**
 * The community (notification) unread count as the server last gave it, asked again at most once
 * a minute unless the fetch time is reset.
 */
public final class UnreadCountManager {
    private static final String TAG = "UnreadCountManager";
    private static final long FETCH_INTERVAL = 60 * 1000L;

    private static UnreadCountManager sInstance;

    private volatile long lastFetchTime;
    private volatile int unreadCount;

    /**
     * Synchronized so that threads racing on the first call share one instance.
     */
    public static synchronized UnreadCountManager getInstance() {
        if (sInstance == null) {
            sInstance = new UnreadCountManager();
        }
        return sInstance;
    }

    /** The next fetchUnreadCount asks the server whatever the time of the last one. */
    public void resetFetchTime() {
        lastFetchTime = 0;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** A failed or impossible request clears the fetch time, so the next call tries again. */
    public void fetchUnreadCount() {
        long now = System.currentTimeMillis();
        // Zero means never fetched or reset, so it always passes. For example, last fetch at
        // 10,000 ms: a call at 69,999 ms returns, one at 70,000 ms fetches.
        if (lastFetchTime != 0 && now - lastFetchTime < FETCH_INTERVAL) {
            return;
        }
        // Set before the request, so calls made while it is pending are throttled too.
        lastFetchTime = now;
        try {
            VideoPostPuller.getUnreadNotifyCount((count, ok) -> {
                LogDelegate.info(TAG, "unread count " + count + " ok:" + ok);
                if (ok) {
                    // The count changes only on success; a failed reply keeps the old count.
                    unreadCount = count;
                } else {
                    lastFetchTime = 0;
                }
            });
        } catch (YYServiceUnboundException e) {
            lastFetchTime = 0;
            e.printStackTrace();
        }
    }
}
