/*
 * Handles the logout confirmation dialog. Confirming first caches the user profile. If the link
 * connection is up, it shows a progress dialog and logs out on the server, and LogoutCallback
 * finishes the job. Otherwise it logs out locally and clears state at once. Cancelling only
 * dismisses the dialog.
 */
package com.eldatia.share.ui.settings;

import com.eldatia.share.R;
import com.eldatia.share.proto.LinkdManager;
import com.eldatia.share.proto.ShareServiceHelper;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.LoginUtils;

import sg.bigo.log.LogDelegate;

final class LogoutDialogListener implements MDDialog.MDDialogListener {
    final SettingActivity activity;

    LogoutDialogListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onPositive(MDDialog mDDialog) {
        LoginUtils.cacheUserProfile();
        // The connected path is asynchronous. The return keeps the local logout from also running
        // while the server request is in flight.
        if (LinkdManager.isConnected()) {
            LogDelegate.info(SettingActivity.TAG, "do logout from server");
            this.activity.showProgress(R.string.logging_out);
            ShareServiceHelper.logoutFromServer(new LogoutCallback(this));
            return;
        }
        // Offline path: no progress dialog is shown and local state is cleared synchronously,
        // right after the local logout.
        ShareServiceHelper.logout();
        this.activity.doLogoutClear();
    }

    @Override
    public final void onNegative(MDDialog mDDialog) {
        mDDialog.dismissAllowingStateLoss();
    }
}
