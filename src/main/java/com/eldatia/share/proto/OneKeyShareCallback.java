/*
 * Completes a one-key share sent by ShareServiceImpl.shareOneKey: the response goes with the
 * captured listener to ShareServiceImpl.handleOneKeyShareRes, which turns its result list into an
 * array for the listener, and a timeout is logged and sent to the listener as code 13.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import com.eldatia.share.proto.callback.OneKeyShareResultListener;
import com.eldatia.share.proto.protocol.OneKeyShareRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class OneKeyShareCallback
        extends RequestCallback<OneKeyShareRes> {
    final OneKeyShareResultListener listener;
    final ShareServiceImpl outer;

    OneKeyShareCallback(ShareServiceImpl paramShareServiceImpl, OneKeyShareResultListener paramOneKeyShareResultListener) {
        this.outer = paramShareServiceImpl;
        this.listener = paramOneKeyShareResultListener;
    }

    @Override
    public final void onResponse(OneKeyShareRes paramOneKeyShareRes) {
        ShareServiceImpl.handleOneKeyShareRes(paramOneKeyShareRes, this.listener);
    }

    @Override
    public final void onTimeout() {
        LogDelegate.error("LiveShareManager", "OneKeyShare timeout");
        // With a null listener the timeout is only logged; a RemoteException from onError is
        // printed and swallowed.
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
