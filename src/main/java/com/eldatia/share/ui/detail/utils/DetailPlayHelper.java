package com.eldatia.share.ui.detail.utils;

import sg.bigo.log.LogDelegate;

/**
 * Play trace of the detail page: notes a page bound from a bare post id, whose data (and so its
 * video URL) is still to be fetched before anything can play.
 */
public enum DetailPlayHelper {
    /**
     * A single-value enum: the one shared instance, made by the JVM on first use.
     */
    INSTANCE;

    public void onPlayByPostId() {
        LogDelegate.info("DetailPlayHelper", "detail bound by post id, waiting for its data");
    }
}
