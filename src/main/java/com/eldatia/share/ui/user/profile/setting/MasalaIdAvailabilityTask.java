/*
 * Runs on the UI handler with the result of the id lookup and sets the id dialog's state from it.
 * An empty current input resets the dialog to waiting. A missing or empty result marks the check
 * failed and shows a toast. If the first queried name still matches the current input, its uid
 * decides the state. Otherwise the input has changed since the query, and the dialog goes back to
 * waiting instead of showing the old answer.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.text.TextUtils;
import android.widget.Toast;

import com.eldatia.share.R;

final class MasalaIdAvailabilityTask implements Runnable {
    final UidQueryCallback callback;
    /**
     * Names and uids are parallel arrays from the lookup; only index 0 of each is read.
     */
    final String[] names;
    final int[] uids;

    MasalaIdAvailabilityTask(UidQueryCallback uidQueryCallback, String[] names, int[] uids) {
        this.callback = uidQueryCallback;
        this.names = names;
        this.uids = uids;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(this.callback.legalnessTask.activity.mInStatusIdInput)) {
            this.callback.legalnessTask.activity.setMasalaIdDialogUI(InStatusProfileSettingActivity.BIGO_ID_UI_STATE.WAIT_TO_LOAD, null);
        } else if (this.names == null || this.names.length <= 0 || this.uids == null || this.uids.length <= 0) {
            this.callback.legalnessTask.activity.setMasalaIdDialogUI(InStatusProfileSettingActivity.BIGO_ID_UI_STATE.CHECK_FAILED, null);
            this.callback.legalnessTask.activity.showToast(R.string.masala_id_check_availability_fail, Toast.LENGTH_SHORT);
        } else if (TextUtils.equals(this.names[0], this.callback.legalnessTask.activity.mInStatusIdInput)) {
            // A uid of 1 means the id can't be used; any other non-zero uid means it is taken.
            int unavailable = 0;
            // Uid 0 sets neither flag, so the dialog shows AVAILABLE; a uid such as 7 sets taken
            // and shows the taken message.
            boolean taken = (this.uids[0] == 0 || this.uids[0] == 1) ? false : true;
            if (this.uids[0] == 1) {
                unavailable = 1;
            }
            // Both refusal cases use the UNAVAILABLE state and differ only in the message. Uid 1
            // is tested before the taken case.
            if (unavailable != 0) {
                this.callback.legalnessTask.activity.setMasalaIdDialogUI(InStatusProfileSettingActivity.BIGO_ID_UI_STATE.UNAVAILABLE, this.callback.legalnessTask.activity.getString(R.string.str_masala_id_not_available));
            } else if (taken) {
                this.callback.legalnessTask.activity.setMasalaIdDialogUI(InStatusProfileSettingActivity.BIGO_ID_UI_STATE.UNAVAILABLE, this.callback.legalnessTask.activity.getString(R.string.str_masala_id_taken));
            } else {
                this.callback.legalnessTask.activity.setMasalaIdDialogUI(InStatusProfileSettingActivity.BIGO_ID_UI_STATE.AVAILABLE, null);
            }
        } else {
            this.callback.legalnessTask.activity.setMasalaIdDialogUI(InStatusProfileSettingActivity.BIGO_ID_UI_STATE.WAIT_TO_LOAD, null);
        }
    }
}
