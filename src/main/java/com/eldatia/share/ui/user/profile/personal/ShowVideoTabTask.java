/*
 * Runnable, posted by PostPagerAdapter when the tab count changes, that moves the profile pager
 * back to the videos tab.
 */
package com.eldatia.share.ui.user.profile.personal;

/*package*/final class ShowVideoTabTask implements Runnable {

    final UserProfileFragment.PostPagerAdapter adapter;

    ShowVideoTabTask(UserProfileFragment.PostPagerAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public final void run() {
        adapter.fragment.mViewPager.setCurrentItem(UserProfileFragment.TAB_VIDEO_POS);
    }
}
