/*
 * Runs on the UI handler after a failed base-info update: it hides the progress indicator, then
 * shows the sensitive_words string as a short toast.
 */
package com.eldatia.share.ui.user.loginregister;

import android.widget.Toast;

import com.eldatia.share.R;

final class UpdateFailureRunnable implements Runnable {
    final UpdateBaseInfoCallback callback;

    UpdateFailureRunnable(UpdateBaseInfoCallback updateBaseInfoCallback) {
        this.callback = updateBaseInfoCallback;
    }

    @Override
    public final void run() {
        callback.activity.hideProgress();
        this.callback.activity.showToast(R.string.sensitive_words, Toast.LENGTH_SHORT);
    }
}
