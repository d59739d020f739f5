package com.eldatia.share.ui.home;

import com.eldatia.share.proto.puller.VideoPuller;

/**
 * Loads the first page of the hot feed (puller type 2) before the home screen asks for it, so
 * the list can show at once.
 */
public final class HotPreLoadManager {

    private static final int HOT_PULLER_TYPE = 2;

    /** Set once the hot feed has delivered a page. */
    public static volatile boolean preloadEnabled;

    private static boolean preloadStarted;

    private HotPreLoadManager() {
    }

    /**
     * Starts one load of the hot feed while its list is still empty; later calls do nothing unless
     * force is set.
     */
    public static void preloadIfEmptyOnce(boolean force) {
        if (preloadStarted && !force) {
            return;
        }
        VideoPuller puller = VideoPuller.getPullerByType(HOT_PULLER_TYPE);
        // A list already filled, e.g. from the cache, needs no preload; force loads anyway.
        if (!force && !puller.isEmpty()) {
            return;
        }
        // Set before the pull, so a second call during it does nothing.
        preloadStarted = true;
        puller.pull(true, null);
    }

    /** Loads the hot feed again now, e.g. after the content language changed. */
    public static void forcePreloadSync() {
        // Cleared so the feed counts as not delivered until the new load brings a page.
        preloadEnabled = false;
        preloadIfEmptyOnce(true);
    }
}
