/*
 * Binder stub registered by UserInfoRequests.registerStatusListener that relays status results and
 * failures to the wrapped IntResultListener. A null delegate turns both callbacks into silent
 * no-ops rather than a NullPointerException.
 */
package com.eldatia.share.proto.user;

import android.os.RemoteException;

import com.eldatia.share.proto.IntResultListener;

final class UserStatusCallbackWrapper extends IntResultListener.IntResultListenerStub {
    final IntResultListener delegate;

    UserStatusCallbackWrapper(IntResultListener delegate) {
        this.delegate = delegate;
    }

    @Override // com.eldatia.share.proto.IntResultListener
    public final void onResult(int diff) throws RemoteException {
        if (this.delegate != null) {
            this.delegate.onResult(diff);
        }
    }

    @Override // com.eldatia.share.proto.IntResultListener
    public final void onFailure(int res) throws RemoteException {
        if (this.delegate != null) {
            this.delegate.onFailure(res);
        }
    }
}
