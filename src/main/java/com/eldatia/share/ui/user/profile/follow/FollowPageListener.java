/*
 * Listens for page changes on behalf of FollowActivity. On each selection it first dismisses the
 * activity's bubble if it is showing, then reports fixed codes for position 0 or 1; any other
 * position reports nothing.
 */
package com.eldatia.share.ui.user.profile.follow;

import android.support.v4.view.ViewPager;

import com.eldatia.share.ui.user.stat.StatReporter;

final class FollowPageListener extends ViewPager.SimpleOnPageChangeListener {
    final FollowActivity activity;

    FollowPageListener(FollowActivity a) {
        activity = a;
    }

    @Override
    public final void onPageSelected(final int position) {
        if (activity.bubble != null && activity.bubble.isShowing()) {
            activity.bubble.dismiss();
        }

        if (position == 0) {
            activity.reportProfile((byte) 50);
            StatReporter.reportAction(28);
        } else if (1 == position) {
            activity.reportProfile((byte) 51);
            StatReporter.reportAction(29);
        }
    }
}
