/*
 * Runnable that takes the first byte of a relation result as the header's follow state and redraws
 * the follow button.
 */
package com.eldatia.share.ui.user.profile.personal;

/*package*/final class RelationStatusUpdater implements Runnable {

    final ProfileHeaderView headerView;
    final byte[] relationBytes;

    RelationStatusUpdater(ProfileHeaderView view, byte[] relationBytes) {
        headerView = view;
        this.relationBytes = relationBytes;
    }

    @Override
    public final void run() {
        // An empty array, or a fragment whose UI is gone, leaves the follow state unchanged.
        if (headerView.fragment.isUIAccessible() && relationBytes.length > 0) {
            headerView.followState = relationBytes[0];
            headerView.updateFollowButton();
        }
    }
}
