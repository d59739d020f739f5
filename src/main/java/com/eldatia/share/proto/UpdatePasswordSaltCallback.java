/*
 * Handles the salt reply in a password update. It always closes the session statistics first. On
 * result 0 it calls LoginManager.updatePassword with the old salt, the new salt from the bundle
 * and the new password hash; on failure it reports code 13 to the listener.
 */
package com.eldatia.share.proto;

import android.os.Bundle;
import android.os.RemoteException;


import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

/**
 * Callback for update password salt retrieval
 */
final class UpdatePasswordSaltCallback implements BundleListener {
    final LoginManager loginManager;
    final String account;
    final byte[] oldSalt;
    final long uid;
    final byte[] newPasswordHash;
    final ResultListener listener;

    UpdatePasswordSaltCallback(LoginManager loginManager, String account,
                               byte[] oldSalt, long uid, byte[] newPasswordHash,
                               ResultListener listener) {
        this.loginManager = loginManager;
        this.account = account;
        this.oldSalt = oldSalt;
        this.uid = uid;
        this.newPasswordHash = newPasswordHash;
        this.listener = listener;
    }

    @Override
    public final void handleBundle(Bundle bundle) {
        // A missing code reads as 12, which is a failure.
        int resultCode = bundle.getInt("result_code", 12);
        SessionStatManager.getInstance().markSessionEnd(account, resultCode);
        // new_salt is read before the code check and is null when absent; it is passed on as is.
        byte[] newSalt = bundle.getByteArray("new_salt");
        if (resultCode == 0) {
            LogDelegate.verbose("LoginManager",
                    "AppUMgr:updatePassword onGetPasswordSaltSucceed.");
            // With no old salt, the success path ends here, with no update and no listener call.
            if (oldSalt != null) {
                loginManager.updatePassword(uid, oldSalt, newSalt,
                        newPasswordHash, listener);
            }
        } else {
            LogDelegate.verbose("LoginManager",
                    "AppUMgr:updatePassword onGetPasswordSaltFailed.");
            if (listener != null) {
                try {
                    listener.onCompleteWithCode(13);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
