/*
 * Runs on the UI handler after a successful base-info update: it hides the progress indicator,
 * then moves forward to the main UI.
 */
package com.eldatia.share.ui.user.loginregister;

final class UpdateSuccessRunnable implements Runnable {
    final UpdateBaseInfoCallback callback;

    UpdateSuccessRunnable(UpdateBaseInfoCallback updateBaseInfoCallback) {
        this.callback = updateBaseInfoCallback;
    }

    @Override
    public final void run() {
        callback.activity.hideProgress();
        callback.activity.doGoToMainUIForward();
    }
}
