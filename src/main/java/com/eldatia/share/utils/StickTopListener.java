package com.eldatia.share.utils;

/**
 * Listener for stick-top state changes.
 */
public interface StickTopListener {
    /**
     * isStickTop is the new state after the change.
     */
    void onStickTopChange(boolean isStickTop);
}
