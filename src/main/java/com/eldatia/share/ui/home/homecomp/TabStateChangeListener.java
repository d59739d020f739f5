/*
 * Turns tab selections into tab-selected reports, type 5 after a click and type 6 otherwise,
 * skipping the first selection.
 */
package com.eldatia.share.ui.home.homecomp;

import android.view.View;

import com.eldatia.share.ui.views.PagerSlidingTabStrip;

final class TabStateChangeListener implements PagerSlidingTabStrip.OnTabStateChangeListener {
    final HomePagerComponent component;

    TabStateChangeListener(HomePagerComponent homePagerComponent) {
        this.component = homePagerComponent;
    }

    @Override
    public final void onTabStateChange(View tab, int position, boolean selected) {
        if (selected) {
            // Example: the initial selection finds 0, sets 2 and reports nothing; a later swipe
            // finds 2 and reports type 6; a click sets 1, so its selection reports type 5, and the
            // state then becomes 6.
            if (this.component.tabSwitchState == 0) {
                this.component.tabSwitchState = 2;
                return;
            }
            int type = this.component.tabSwitchState == 1 ? 5 : 6;
            this.component.tabSwitchState = 6;
            this.component.reportTabSelected(type, position);
        }
    }
}
