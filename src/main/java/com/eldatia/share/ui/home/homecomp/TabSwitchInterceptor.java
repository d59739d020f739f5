/*
 * Marks each tab click in tabSwitchState and switches far-away pages itself without animation.
 */
package com.eldatia.share.ui.home.homecomp;

import com.eldatia.share.ui.views.PagerSlidingTabStrip;

final class TabSwitchInterceptor implements PagerSlidingTabStrip.OnTabClickListener {
    final HomePagerComponent component;

    TabSwitchInterceptor(HomePagerComponent homePagerComponent) {
        this.component = homePagerComponent;
    }

    // Jumps without animation when the clicked tab is more than two pages away.
    @Override
    public final boolean onTabClick(int position) {
        // Set before the distance check, so the next selection is reported as a click in both
        // cases.
        this.component.tabSwitchState = 1;
        // Example: on page 1, a click on 3 is 2 away and returns false; a click on 4 is 3 away,
        // jumps straight to 4 and returns true.
        if (Math.abs(position - this.component.pagerAdapter.getCurrentPos()) <= 2) {
            return false;
        }
        this.component.viewPager.setCurrentItem(position, false);
        return true;
    }
}
