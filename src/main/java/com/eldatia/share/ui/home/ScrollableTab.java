package com.eldatia.share.ui.home;

/**
 * A main tab whose list can be sent back to the top and refreshed when its tab is tapped again.
 */
public interface ScrollableTab {
    boolean isScrolling();

    boolean isTop();

    void scroll2Top();

    /**
     * Goes to the top and starts a refresh in one step.
     */
    void goTopAndRefresh();
}
