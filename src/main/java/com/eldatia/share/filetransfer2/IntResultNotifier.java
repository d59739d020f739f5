package com.eldatia.share.filetransfer2;

import android.os.RemoteException;

/**
 * Delivers a result code on the UI thread, then drops the listener so later
 * deliveries do nothing.
 */
final class IntResultNotifier implements Runnable {

    final int resultCode;
    final RequestListenerWrapper owner;

    IntResultNotifier(RequestListenerWrapper wrapper, int resCode) {
        this.owner = wrapper;
        this.resultCode = resCode;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            try {
                owner.listener.onResultCode(resultCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Cleared even when the call failed, so each wrapper reports at most once.
        owner.listener = null;
    }
}
