/*
 * Polls the strip's horizontal scroll every 50 ms once posted: while getScrollX differs from
 * lastScrollX it dispatches state 2, stores the new position and reposts itself; when two samples
 * match it dispatches state 0 and stops.
 */
package com.eldatia.share.ui.views;

import android.util.Log;

import sg.bigo.common.ThreadUtils;

final class ScrollRunnable implements Runnable {
    final PagerSlidingTabStrip strip;

    ScrollRunnable(PagerSlidingTabStrip pagerSlidingTabStrip) {
        strip = pagerSlidingTabStrip;
    }

    public final void run() {
        Log.w("PagerSlidingTabStrip", " mScrollRunnable run ");
        if (strip.getScrollX() == strip.lastScrollX) {
            strip.scrollState = 0;
            strip.dispatchScrollState(strip.scrollState);
            ThreadUtils.removeCallbacks(this);
            return;
        }
        strip.scrollState = 2;
        strip.dispatchScrollState(strip.scrollState);
        strip.lastScrollX = strip.getScrollX();
        ThreadUtils.postDelayed(this, 50);
    }
}
