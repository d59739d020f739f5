/*
 * Listener for a token refresh that reports to a TokenCallback with the uid captured when the
 * fetch began.
 */
package com.eldatia.share.proto.networkclient.http;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import sg.bigo.log.LogDelegate;

final class TokenFetchCallback implements ResultListener {
    final HttpManager.TokenCallback callback;
    final byte[] cachedToken;
    final int uid;

    TokenFetchCallback(HttpManager.TokenCallback callback, int uid, byte[] cachedToken) {
        this.callback = callback;
        this.uid = uid;
        this.cachedToken = cachedToken;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onComplete() throws RemoteException {
        // The new token is read again from the config manager and may be null if that read fails;
        // success is still reported with code 0.
        byte[] freshToken = HttpManager.getUserToken();
        LogDelegate.debug("HttpManager", "fetchUserToken onOpSuccess");
        this.callback.onToken(true, 0, this.uid, freshToken);
    }

    @Override
    public final void onCompleteWithCode(int errorCode) throws RemoteException {
        LogDelegate.error("HttpManager", "fetchUserToken onOpFailed " + errorCode);
        // Failure passes on the token cached before the refresh, which may be null, together with
        // the error code.
        this.callback.onToken(false, errorCode, this.uid, this.cachedToken);
    }
}
