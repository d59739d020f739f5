/*
 * Continues a password update once the salt request returns. On success it reads the old and new
 * salts from the bundle and calls one of two manager update paths; otherwise it reports 13 to the
 * listener. In both cases it first closes the session statistics entry for the account with the
 * result code.
 */
package com.eldatia.share.ui.user;

import android.os.Bundle;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

final class PasswordSaltCallback implements BundleListener {
    final String account;
    final long userId;
    final byte[] passwordBytes;
    final byte[] newPasswordBytes;
    final ResultListener listener;
    final byte[] oldPasswordBytes;
    final AppUserManager owner;

    PasswordSaltCallback(AppUserManager owner, String account, byte[] passwordBytes, long userId, byte[] newPasswordBytes, ResultListener listener, byte[] oldPasswordBytes) {
        this.owner = owner;
        this.account = account;
        this.passwordBytes = passwordBytes;
        this.userId = userId;
        this.newPasswordBytes = newPasswordBytes;
        this.listener = listener;
        this.oldPasswordBytes = oldPasswordBytes;
    }

    @Override
    public final void handleBundle(Bundle data) {
        // A missing result_code reads as 12, which is non-zero, so the failure branch runs.
        int resCode = data.getInt("result_code", 12);
        SessionStatManager.getInstance().markSessionEnd(this.account, resCode);
        if (resCode == 0) {
            LogDelegate.verbose("lorlator-app", "AppUMgr:updatePassword onGetPasswordSaltSucceed.");
            byte[] salt = data.getByteArray("salt");
            byte[] newSalt = data.getByteArray("new_salt");
            // Non-null passwordBytes selects the per-user path with userId; otherwise the old
            // password goes out with the old salt. Only that second path uses the salt read above.
            if (this.passwordBytes != null) {
                AppUserManager.updatePasswordForUser(this.owner, this.userId, this.passwordBytes, newSalt, this.newPasswordBytes, this.listener);
            } else {
                AppUserManager.updatePasswordWithSalt(this.owner, salt, this.oldPasswordBytes, newSalt, this.newPasswordBytes, this.listener);
            }
        } else {
            LogDelegate.verbose("lorlator-app", "AppUMgr:updatePassword onGetPasswordSaltFailed.");
            if (this.listener != null) {
                try {
                    // Whatever code the bundle held, the listener receives 13 here.
                    this.listener.onCompleteWithCode(13);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
