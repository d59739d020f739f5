/*
 * Runnable that sends a follow stat for the header's user, posted after an unfollow ack; it
 * differs from ProfileClickStatTask only in the last argument.
 */
package com.eldatia.share.ui.user.profile.personal;

import com.eldatia.share.stat.follow.AlgoUserFollowStat;

/*package*/final class ProfileShowStatTask implements Runnable {

    final ProfileHeaderView headerView;

    ProfileShowStatTask(ProfileHeaderView view) {
        headerView = view;
    }

    @Override
    public final void run() {
        // Nothing is sent while no user info is bound to the header.
        if (headerView.userInfo != null) {
            AlgoUserFollowStat.reportFollowClick(0L, headerView.userInfo.uid, 0, "",
                    "personal_list", 1, 0, 3);
        }
    }
}
