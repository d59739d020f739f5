/*
 * Schedules an immediate type-7 exposure report when page 0 is selected; other pages schedule
 * nothing.
 */
package com.eldatia.share.ui.home.homecomp;

import com.eldatia.share.ui.views.PagerSlidingTabStrip;

final class PageSelectedListener implements PagerSlidingTabStrip.OnPageSelectedListener {
    final HomePagerComponent component;

    PageSelectedListener(HomePagerComponent homePagerComponent) {
        this.component = homePagerComponent;
    }

    @Override
    public final void onPageSelected(int pos) {
        if (pos == 0) {
            this.component.scheduleReport(0, 7);
        }
    }
}
