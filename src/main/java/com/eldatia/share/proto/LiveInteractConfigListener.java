/*
 * Adapts an HTTP RequestCallback for FetchConfigTypesRes to a FetchServerConfigListener. A failure
 * hands its reason code to onError, and a response hands its configInfos to onConfigFetched.
 */
package com.eldatia.share.proto;

import android.os.RemoteException;

import com.eldatia.share.proto.collection.fetchconfig.FetchConfigTypesRes;
import com.eldatia.share.proto.collection.fetchconfig.FetchServerConfigListener;
import com.eldatia.share.proto.networkclient.http.RequestCallback;

final class LiveInteractConfigListener extends RequestCallback<FetchConfigTypesRes> {
    final FetchServerConfigListener listener;

    LiveInteractConfigListener(FetchServerConfigListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFail(Throwable cause, int reason) {
        // A null listener turns both callbacks into no-ops. A RemoteException thrown by the
        // listener is printed and swallowed, so it never reaches the HTTP layer.
        if (this.listener != null) {
            try {
                this.listener.onError(reason);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onResponse(FetchConfigTypesRes res) {
        if (this.listener != null) {
            try {
                this.listener.onConfigFetched(res.configInfos);
            } catch (RemoteException remoteException) {
                remoteException.printStackTrace();
            }
        }
    }
}
