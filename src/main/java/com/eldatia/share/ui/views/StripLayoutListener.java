/*
 * One-shot layout hook for PagerSlidingTabStrip: on the first global layout it unregisters itself,
 * using the older removeGlobalOnLayoutListener below Jelly Bean, then copies the pager's current
 * item into currentPosition, scrolls to that tab with offset 0 and selects it.
 */
package com.eldatia.share.ui.views;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

final class StripLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PagerSlidingTabStrip strip;

    StripLayoutListener(PagerSlidingTabStrip pagerSlidingTabStrip) {
        strip = pagerSlidingTabStrip;
    }

    @SuppressLint("NewApi")//noinspection deprecation
    public final void onGlobalLayout() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            strip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        strip.currentPosition = strip.pager.getCurrentItem();
        strip.scrollToChild(strip.currentPosition, 0);
        strip.selectTab(strip.currentPosition);
    }
}
