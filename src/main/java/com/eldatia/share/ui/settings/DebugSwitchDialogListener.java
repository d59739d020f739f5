/*
 * Handles the confirmation dialog for switching between debug and release modes on the settings
 * screen. Confirming flips DebugConfig.debugEnabled when the service is bound, sets the logging
 * "limit" option opposite to it, resets the activity's tap counters, shows a toast naming the
 * resulting mode and hides the dialog.
 */
package com.eldatia.share.ui.settings;

import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.DebugConfig;

import sg.bigo.log.LogDelegate;

final class DebugSwitchDialogListener implements MDDialog.MDDialogListener {
    final SettingActivity activity;

    DebugSwitchDialogListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onPositive(MDDialog mDDialog) {
        // When the service is not bound the flag stays as it was, but the counters are still reset
        // and the toast still reports the current mode.
        if (YYGlobals.isServiceBound()) {
            if (DebugConfig.debugEnabled) {
                DebugConfig.debugEnabled = false;
                // The log limit is always the inverse of debug mode: debug on means limit false,
                // release means limit true.
                LogDelegate.setOption("limit", Boolean.TRUE);
            } else {
                DebugConfig.debugEnabled = true;
                LogDelegate.setOption("limit", Boolean.FALSE);
            }
        }
        // These are the same counters the activity's tap-timing logic uses, so the next sequence
        // of taps starts counting from zero.
        this.activity.mTapStart = 0;
        this.activity.mTapCount = 0;
        if (DebugConfig.debugEnabled) {
            this.activity.showToast(R.string.setting_nicemeet_for_debug_mode, Toast.LENGTH_LONG);
        } else {
            this.activity.showToast(R.string.setting_nicemeet_for_release_mode, Toast.LENGTH_LONG);
        }
        this.activity.hideDialog();
    }

    @Override
    public final void onNegative(MDDialog mDDialog) {
        this.activity.hideDialog();
    }
}
