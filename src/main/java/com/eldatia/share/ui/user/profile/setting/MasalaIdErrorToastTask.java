/*
 * Shows a toast for a failed attempt to set the id, picking the message from the result code. The
 * set-id callback posts it to the UI handler.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.widget.Toast;

import com.eldatia.share.R;

final class MasalaIdErrorToastTask implements Runnable {
    final SetMasalaIdCallback callback;
    final int code;

    MasalaIdErrorToastTask(SetMasalaIdCallback setMasalaIdCallback, int code) {
        this.callback = setMasalaIdCallback;
        this.code = code;
    }

    @Override
    public final void run() {
        String tip;
        // Codes 1 to 5 map to rule-specific messages, such as a leading period or digits only.
        // Code 409 maps to the id being taken. Any other code, including 0, gets the generic
        // modification failure message.
        switch (this.code) {
            case 1:
                tip = this.callback.activity.getString(R.string.str_instatus_id_not_match_tip);
                break;
            case 2:
                tip = this.callback.activity.getString(R.string.str_instatus_id_cannot_start_with_period);
                break;
            case 3:
                tip = this.callback.activity.getString(R.string.str_instatus_id_cannot_contain_only_numbers);
                break;
            case 4:
                tip = this.callback.activity.getString(R.string.str_masala_id_not_available);
                break;
            case 5:
                tip = this.callback.activity.getString(R.string.str_instatus_id_contains_four_at_least);
                break;
            case 409:
                tip = this.callback.activity.getString(R.string.str_masala_id_fail_cause_taken);
                break;
            default:
                tip = this.callback.activity.getString(R.string.setting_modify_fail);
                break;
        }
        this.callback.activity.showToast(tip, Toast.LENGTH_SHORT);
    }
}
