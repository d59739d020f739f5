/*
 * Forwards the result of the data6 write started by UpdateSocialInfoCallback to that object's
 * callback. Success goes through as onComplete and failure as onCompleteWithCode with the same
 * result code. When that callback is null, the result is only logged.
 */
package com.eldatia.share.utils;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;

import sg.bigo.log.LogDelegate;

final class UpdateSocialInfoResultCallback implements ResultListener {
    /**
     * Kept so the caller's callback is read at result time through the parent.
     */
    final UpdateSocialInfoCallback parent;

    UpdateSocialInfoResultCallback(UpdateSocialInfoCallback updateSocialInfoCallback) {
        this.parent = updateSocialInfoCallback;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onComplete() throws RemoteException {
        LogDelegate.info("LoginUtils", "updateSocialInfo success");
        if (this.parent.callback != null) {
            this.parent.callback.onComplete();
        }
    }

    @Override
    public final void onCompleteWithCode(int resCode) throws RemoteException {
        LogDelegate.info("LoginUtils", "updateSocialInfo error " + resCode);
        if (this.parent.callback != null) {
            this.parent.callback.onCompleteWithCode(resCode);
        }
    }
}
