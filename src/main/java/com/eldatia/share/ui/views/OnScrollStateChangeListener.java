package com.eldatia.share.ui.views;

/**
 * Scroll state of a scrolling view: 0 idle, 1 dragged, 2 settling.
 */
public interface OnScrollStateChangeListener {
    /**
     * Same numbering as ViewPager's SCROLL_STATE_IDLE, DRAGGING and SETTLING.
     */
    void onScrollStateChanged(int scrollState);
}
