/*
 * Runnable that writes the follower and following totals into the header views, formatted with
 * half-up rounding, once the fragment's UI is accessible.
 */
package com.eldatia.share.ui.user.profile.personal;

import com.eldatia.share.R;
import com.eldatia.share.utils.storage.CountFormatter;

import java.math.RoundingMode;

/*package*/final class FollowCountUpdater implements Runnable {

    final ProfileHeaderView headerView;
    final int followers;
    final int followings;

    FollowCountUpdater(ProfileHeaderView view, int followers, int followings) {
        headerView = view;
        this.followers = followers;
        this.followings = followings;
    }

    @Override
    public final void run() {
        // Skipped when the fragment can no longer touch its views, so late results are dropped.
        if (headerView.fragment.isUIAccessible()) {
            // Counts below 2 (0 and 1) take the singular label; 2 and up take the plural.
            headerView.followersView.setText(followers < 2 ? R.string.str_follower : R.string.str_followers);
            headerView.fansCountView.setText(CountFormatter.formatCount(followers, RoundingMode.HALF_UP));
            headerView.followingCountView.setText(CountFormatter.formatCount(followings, RoundingMode.HALF_UP));
        }
    }
}
