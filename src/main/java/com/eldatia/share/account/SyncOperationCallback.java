/*
 * Wraps a ResultListener so that a successful social-info update can first start a user-info sync.
 * It then forwards completion, or the failure code unchanged, to the wrapped listener, which may
 * be null.
 */
package com.eldatia.share.account;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.utils.LoginUtils;

final class SyncOperationCallback implements ResultListener {
    final boolean needsSync;
    final Context context;
    final ResultListener callback;

    SyncOperationCallback(boolean needsSync, Context context, ResultListener callback) {
        this.needsSync = needsSync;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onComplete() throws RemoteException {
        // The sync runs only on success and before the wrapped callback, so that callback runs
        // after the sync has been started.
        if (needsSync) {
            LoginUtils.syncMyUserInfo(context, false);
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public final void onCompleteWithCode(int i) throws RemoteException {
        // Failures skip the sync and are passed on with their code.
        if (callback != null) {
            callback.onCompleteWithCode(i);
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }
}
