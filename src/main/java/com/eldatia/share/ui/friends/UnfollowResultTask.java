/*
 * Applies an unfollow result on the UI thread. Only a result code of 0, with the row's context
 * still alive, marks the uids as unfollowed; for example, a stored status 1 becomes 2.
 */
package com.eldatia.share.ui.friends;

final class UnfollowResultTask implements Runnable {
    final UnfollowCallback holder;
    final int resultCode;

    UnfollowResultTask(UnfollowCallback holder, int resultCode) {
        this.holder = holder;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        if (this.holder.holder.isContextAlive() && this.resultCode == 0) {
            this.holder.holder.adapter.updateFollowState(this.holder.uids, false);
        }
    }
}
