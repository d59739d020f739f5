/*
 * Click handler that logs a report for the header's uid and then unfollows that uid, passing a
 * FollowCountCallback built from the header's callback so the ack leads to a stat report.
 */
package com.eldatia.share.ui.user.profile.personal;

import android.view.View;

import com.eldatia.share.proto.FollowUtils;
import com.eldatia.share.ui.home.HomeFeedReporter;

import java.util.Arrays;

/*package*/final class FollowButtonListener implements View.OnClickListener {

    final ProfileHeaderView headerView;

    FollowButtonListener(ProfileHeaderView view) {
        headerView = view;
    }

    @Override
    public final void onClick(View v) {
        // The report goes out before the unfollow request, so it is sent even if that request
        // later fails.
        HomeFeedReporter.getInstance(2, HomeFeedReporter.class)
                .setSource((byte) 3)
                .setFollowUid(headerView.uid)
                .report();
        // A single-element list holds the profile's uid.
        FollowUtils.unfollowUsers(Arrays.asList(headerView.uid), new FollowCountCallback(headerView.callback), (byte) 2);
    }
}
