/*
 * Reports a tab long press as handled only when the strip's tabLongClickListener exists and its
 * onTabLongClick returns true; otherwise the view gets false.
 */
package com.eldatia.share.ui.views;

import android.view.View;

final class TabLongClickListener implements View.OnLongClickListener {
    final PagerSlidingTabStrip strip;
    final int position;

    TabLongClickListener(PagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    public final boolean onLongClick(View view) {
        if (strip.tabLongClickListener == null || !strip.tabLongClickListener.onTabLongClick()) {
            return false;
        }
        return true;
    }
}
