/*
 * Reports the outcome of a third-party account bind request to an IntResultListener: a response
 * passes its resCode to onResult, and a timeout calls onFailure with code 13.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import com.eldatia.share.proto.protocol.Bind3rdPartyAccountRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class BindAccountCallback extends RequestCallback<Bind3rdPartyAccountRes> {

    final LiveAccountManager liveAccountManager;
    final IntResultListener listener;

    BindAccountCallback(LiveAccountManager LiveAccountManager, IntResultListener listener) {
        super();
        liveAccountManager = LiveAccountManager;
        this.listener = listener;
    }

    @Override
    public final void onResponse(Bind3rdPartyAccountRes res) {
        LogDelegate.debug("LiveAccountManager", "handleBind3rdPartyAccountRes, res:" + res);
        // The listener may be null, in which case the response is only logged as an error and
        // nobody is notified.
        if (listener != null) {
            try {
                listener.onResult(res.resCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            LogDelegate.error("LiveAccountManager", "handleBind3rdPartyAccountRes res=" + res);
        }
    }

    @Override
    public final void onTimeout() {
        LogDelegate.error("LiveAccountManager", "bind3rdPartyAccount timeout");
        if (listener != null) {
            try {
                listener.onFailure(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
