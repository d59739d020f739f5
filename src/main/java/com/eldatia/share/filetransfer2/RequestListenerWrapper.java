package com.eldatia.share.filetransfer2;

import android.os.RemoteException;

import sg.bigo.common.ThreadUtils;

/**
 * Re-posts each callback to the UI thread; the first notifier to run delivers and clears the
 * listener, so only one result per request gets through.
 */
public final class RequestListenerWrapper extends IFileTransferRequestListener.Stub {

    IFileTransferRequestListener listener = null;

    public RequestListenerWrapper(IFileTransferRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onServerPayload(byte[] payload) throws RemoteException {
        ThreadUtils.runOnUiThread(new PayloadNotifier(this, payload));
    }

    @Override
    public final void onResultCode(int resCode) throws RemoteException {
        ThreadUtils.runOnUiThread(new IntResultNotifier(this, resCode));
    }
}
