/*
 * Runnable that shows or hides the new-fans badge on a ProfileHeaderView for a given count; a
 * non-zero count also asks the header's callback to reload the follow counts.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.view.View;

import com.eldatia.share.R;

/*package*/final class FansCountUpdater implements Runnable {

    final ProfileHeaderView headerView;
    final int fansCount;

    FansCountUpdater(ProfileHeaderView view, int fansCount) {
        this.headerView = view;
        this.fansCount = fansCount;
    }

    @Override
    public final void run() {
        // Only a count of exactly zero hides the badge; any other value, negative included, shows
        // it.
        if (fansCount == 0) {
            headerView.fansNewText.setVisibility(View.GONE);
        } else {
            headerView.callback.loadFollowCount(headerView.uid);
            // The shown number is capped at 999, so 1500 prints as 999 while 998 prints as 998.
            headerView.fansNewText.setText(headerView.getResources().getString(R.string.new_fans_count_format, (fansCount < 999 ? fansCount : 999)));
            headerView.fansNewText.setVisibility(View.VISIBLE);
        }
    }
}
