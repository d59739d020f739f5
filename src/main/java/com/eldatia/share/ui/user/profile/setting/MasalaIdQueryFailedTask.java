/*
 * Runs on the UI handler after the id lookup fails. Unless the activity is finishing or finished,
 * it marks the id dialog's check as failed and shows the availability-check failure toast.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.widget.Toast;

import com.eldatia.share.R;

import sg.bigo.log.LogDelegate;

final class MasalaIdQueryFailedTask implements Runnable {
    final UidQueryCallback callback;

    MasalaIdQueryFailedTask(UidQueryCallback uidQueryCallback) {
        this.callback = uidQueryCallback;
    }

    @Override
    public final void run() {
        // This test keeps the dialog and the toast from being touched once the screen is going
        // away.
        if (this.callback.legalnessTask.activity.isFinishedOrFinishing()) {
            LogDelegate.debug("InStatusProfileSettingActivity", "queryUidsViaUserNames onQueryFailed,but activity finishing or finished,return");
            return;
        }
        this.callback.legalnessTask.activity.setMasalaIdDialogUI(InStatusProfileSettingActivity.BIGO_ID_UI_STATE.CHECK_FAILED, null);
        this.callback.legalnessTask.activity.showToast(R.string.masala_id_check_availability_fail, Toast.LENGTH_SHORT);
    }
}
