package com.eldatia.share.proto.puller;

import com.eldatia.share.proto.KKUserInfoListener;
import android.os.RemoteException;
import com.eldatia.share.proto.protocol.GetKKUserInfoRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

/**
 * Reply of getKKUserInfo; a timeout reaches the (posting) wrapper as result 13.
 */
final class KKUserInfoCallback extends RequestCallback<GetKKUserInfoRes> {
    final KKUserInfoListener listener;

    KKUserInfoCallback(KKUserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResponse(GetKKUserInfoRes res) {
        // A RemoteException from the listener is only printed and never leaves onResponse.
        try {
            VideoPostPuller.handleGetKKUserInfo(res, listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onTimeout() {
        LogDelegate.warn("VideoLet", "KKUserInfoCallback timeout");
        try {
            // On timeout no user info is delivered, only result 13. A RemoteException is printed,
            // not rethrown.
            listener.onResult(13);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
