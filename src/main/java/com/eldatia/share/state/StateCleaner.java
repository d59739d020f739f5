package com.eldatia.share.state;

import com.eldatia.share.cache.FollowCache;

/**
 * Drops the state that belongs to the account that logged out.
 */
public final class StateCleaner {

    /**
     * This is an eager singleton, made when the class loads.
     */
    private static final StateCleaner sInstance = new StateCleaner();

    private StateCleaner() {
    }

    public static StateCleaner getInstance() {
        return sInstance;
    }

    /**
     * Forgets the follow relations loaded for that account.
     */
    public void clear() {
        // Only FollowCache is touched here.
        FollowCache.getInstance().clear();
    }
}
