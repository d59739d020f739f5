/*
 * Receives the reply to the share-token check sent by ShareServiceImpl.requestShares and passes
 * it, with the listener captured at construction, to ShareServiceImpl.handleCheckShareTokenRes; on
 * timeout it logs and reports code 13 to that listener instead.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import com.eldatia.share.proto.callback.OneKeyShareResultListener;
import com.eldatia.share.proto.protocol.CheckShareTokenRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class CheckTokenCallback
        extends RequestCallback<CheckShareTokenRes> {
    final OneKeyShareResultListener listener;
    final ShareServiceImpl outer;

    CheckTokenCallback(ShareServiceImpl paramShareServiceImpl, OneKeyShareResultListener paramOneKeyShareResultListener) {
        this.outer = paramShareServiceImpl;
        this.listener = paramOneKeyShareResultListener;
    }

    @Override
    public final void onResponse(CheckShareTokenRes paramCheckShareTokenRes) {
        ShareServiceImpl.handleCheckShareTokenRes(paramCheckShareTokenRes, this.listener);
    }

    @Override
    public final void onTimeout() {
        LogDelegate.error("LiveShareManager", "checkShareToken timeout");
        // With a null listener the timeout is only logged; a RemoteException from onError is
        // printed and swallowed, so it never escapes onTimeout.
        if (this.listener != null) {
            try {
                this.listener.onError(13);
                return;
            } catch (RemoteException localRemoteException) {
                localRemoteException.printStackTrace();
            }
        }
    }
}
