/*
 * Moves the strip's pager to pageIndex when a tab is clicked, unless tabClickInterceptor is set
 * and returns true for tabIndex, which consumes the click.
 */
package com.eldatia.share.ui.views;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final int pageIndex;
    final PagerSlidingTabStrip strip;
    final int tabIndex;

    TabClickListener(PagerSlidingTabStrip strip, int tabIndex, int pageIndex) {
        this.strip = strip;
        this.tabIndex = tabIndex;
        this.pageIndex = pageIndex;
    }

    public final void onClick(View view) {
        if (strip.tabClickInterceptor == null || !strip.tabClickInterceptor.onTabClick(tabIndex)) {
            strip.pager.setCurrentItem(pageIndex);
        }
    }
}
