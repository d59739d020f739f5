/*
 * Runnable that pushes the videos and likes numbers from a KKUserInfo into the fragment's pager
 * adapter, which updates the tab counts and may switch tabs.
 */
package com.eldatia.share.ui.user.profile.personal;

import com.eldatia.share.proto.user.KKUserInfo;

/*package*/final class KKInfoUpdater implements Runnable {

    final UserProfileFragment fragment;
    final KKUserInfo info;

    KKInfoUpdater(UserProfileFragment fragment, KKUserInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final void run() {
        // Dropped when the UI is not accessible, so the adapter is not touched after the view is
        // gone.
        if (fragment.isUIAccessible()) {
            fragment.mPagerAdapter.updateCounts(info.getVideosNum(), info.getLikesNum());
        }
    }
}
