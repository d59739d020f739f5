/*
 * Turns the network outcome of a FetchConfigTypesReq into listener calls. A response passes its
 * configInfos map on through FetchServerConfigManagerImpl.deliverConfig. A timeout reports error
 * code 13. With a null listener both paths do nothing.
 */
package com.eldatia.share.proto.collection.fetchconfig;

import android.os.RemoteException;

import sg.bigo.svcapi.RequestCallback;

final class FetchConfigCallback extends RequestCallback<FetchConfigTypesRes> {
    final FetchServerConfigListener listener;
    final FetchServerConfigManagerImpl outer;

    FetchConfigCallback(FetchServerConfigManagerImpl fetchServerConfigManagerImpl,
                        FetchServerConfigListener fetchServerConfigListener) {
        this.outer = fetchServerConfigManagerImpl;
        this.listener = fetchServerConfigListener;
    }

    @Override
    public final void onResponse(FetchConfigTypesRes fetchConfigTypesRes) {
        FetchServerConfigManagerImpl.deliverConfig(fetchConfigTypesRes, this.listener);
    }

    @Override
    public final void onTimeout() {
        if (this.listener != null) {
            // A RemoteException from the listener is printed and swallowed, so it never leaves
            // onTimeout.
            try {
                this.listener.onError(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
