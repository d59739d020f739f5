/*
 * Runnable that sets the follow button to the compact state that follows the stored relation. It
 * is posted to the UI thread after a successful follow.
 */
package com.eldatia.share.ui.detail.utils;

import com.eldatia.share.ui.user.profile.fans.FollowButton;

final class FollowButtonUpdateTask implements Runnable {
    final FollowCallback owner;

    FollowButtonUpdateTask(FollowCallback followCallback) {
        this.owner = followCallback;
    }

    @Override
    public final void run() {
        this.owner.button.setCompactFollowState(FollowButton.nextRelationState(this.owner.relation, true));
    }
}
