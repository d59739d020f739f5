/*
 * Continues the login after the account bind that follows a successful user-info sync. Both
 * completion methods ignore any code and call handleLoginType with the stored account type, so a
 * bind error never stops the flow.
 */
package com.eldatia.share.account;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;

final class SyncSuccessCallback implements ResultListener {
    final SyncInfoCallback syncCallback;

    SyncSuccessCallback(SyncInfoCallback syncCallback) {
        this.syncCallback = syncCallback;
    }

    @Override
    public final void onComplete() throws RemoteException {
        this.syncCallback.postLogin.handleLoginType(this.syncCallback.postLogin.accountType);
    }

    @Override
    public final void onCompleteWithCode(int code) throws RemoteException {
        this.syncCallback.postLogin.handleLoginType(this.syncCallback.postLogin.accountType);
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
