/*
 * Clears the vertical pager's scroll state and then repopulates its pages, packaged as a Runnable
 * that can be posted.
 */
package com.eldatia.share.ui.views;

final class CompleteScrollRunnable implements Runnable {
    final VerticalViewPager pager;

    CompleteScrollRunnable(VerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        this.pager.resetScrollState();
        this.pager.populate();
    }
}
