/*
 * Passes a sequence-and-result reply for a location upload to the manager's static handler. On
 * timeout it logs a warning and completes the listener with code 13, but only when a listener
 * exists; a RemoteException from the listener is printed.
 */
package com.eldatia.share.ui.user;

import android.os.RemoteException;

import com.eldatia.share.proto.ResultListener;
import com.eldatia.share.proto.protocol.SeqResultPair;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.RequestCallback;

final class UploadUserLocationCallback extends RequestCallback<SeqResultPair> {
    final AppUserManager owner;
    final ResultListener listener;

    UploadUserLocationCallback(AppUserManager owner, ResultListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onResponse(SeqResultPair response) {
        AppUserManager.handleUploadUserLocationResult(response, this.listener);
    }

    @Override
    public final void onTimeout() {
        if (this.listener != null) {
            try {
                LogDelegate.warn("lorlator-app", "uploadUserLocation fail timeout");
                this.listener.onCompleteWithCode(13);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
