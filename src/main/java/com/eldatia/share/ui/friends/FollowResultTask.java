/*
 * Applies a follow result on the UI thread. Only a result code of 0, with the row's context still
 * alive, marks the uids as followed; for example, a stored status 2 becomes 1.
 */
package com.eldatia.share.ui.friends;

final class FollowResultTask implements Runnable {
    final FollowCallback callback;
    final int resultCode;

    FollowResultTask(FollowCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        if (this.callback.holder.isContextAlive() && this.resultCode == 0) {
            this.callback.holder.adapter.updateFollowState(this.callback.uids, true);
        }
    }
}
