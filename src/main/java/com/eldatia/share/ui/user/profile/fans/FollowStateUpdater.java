/*
 * Applies a confirmed follow to the row's relation and button. It is posted from
 * FollowRequestCallback, whose view must be a FollowButton.
 */
package com.eldatia.share.ui.user.profile.fans;

final class FollowStateUpdater implements Runnable {
    final FollowRequestCallback callback;

    FollowStateUpdater(FollowRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.adapter.updateFollowState(true, callback.uid, (FollowButton) callback.view);
    }
}
