/*
 * Runnable, posted by PostPagerAdapter, that moves the profile pager to the likes tab.
 */
package com.eldatia.share.ui.user.profile.personal;

/*package*/final class ShowLikeTabTask implements Runnable {

    final UserProfileFragment.PostPagerAdapter adapter;

    ShowLikeTabTask(UserProfileFragment.PostPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // Selecting this tab fires TabPageChangeListener, which sets manualSwitchTab, so later
        // count updates do not auto-switch again.
        adapter.fragment.mViewPager.setCurrentItem(UserProfileFragment.TAB_LIKE_POS);
    }
}
