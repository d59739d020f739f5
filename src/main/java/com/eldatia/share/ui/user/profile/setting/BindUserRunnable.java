/*
 * Calls the activity's bindUser; FullUserInfoCallback posts it to the UI thread after merging
 * fetched fields.
 */
package com.eldatia.share.ui.user.profile.setting;

final class BindUserRunnable implements Runnable {
    final FullUserInfoCallback change;

    BindUserRunnable(FullUserInfoCallback userInfoCallback) {
        change = userInfoCallback;
    }

    @Override
    public final void run() {
        change.activity.bindUser();
    }
}
