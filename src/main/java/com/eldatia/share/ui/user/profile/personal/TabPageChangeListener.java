/*
 * Page listener that records, in the fragment's manualSwitchTab flag, that a tab other than videos
 * has been selected.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.support.v4.view.ViewPager;

/*package*/final class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final UserProfileFragment fragment;

    TabPageChangeListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int pos) {
        // Any tab other than videos sets the flag, including a switch made in code; the flag is
        // never cleared here.
        if (pos != UserProfileFragment.TAB_VIDEO_POS) {
            fragment.manualSwitchTab = true;
        }
    }
}
