/*
 * Redraws every adapter row on the UI thread after the presenter reports that local user info
 * changed, unless the activity is finishing.
 */
package com.eldatia.share.ui.detail.mention.atlist.view;

final class UpdateLocalUserTask implements Runnable {
    final UserAtSearchActivity activity;

    UpdateLocalUserTask(UserAtSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishedOrFinishing()) {
            activity.mUserListAdapter.notifyDataSetChanged();
        }
    }
}
