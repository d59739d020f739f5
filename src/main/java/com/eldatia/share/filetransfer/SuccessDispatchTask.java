/*
 * Runs the success half of a DispatchCallback by handing the token to the wrapped listener's
 * onServerPayload. A null listener is skipped, and a RemoteException is logged instead of
 * rethrown.
 */
package com.eldatia.share.filetransfer;

import android.os.RemoteException;

import sg.bigo.log.Logger;

final class SuccessDispatchTask implements Runnable {
    final CallbackDispatcher.DispatchCallback wrapper;
    final byte[] token;

    SuccessDispatchTask(CallbackDispatcher.DispatchCallback dispatchCallback, byte[] token) {
        this.wrapper = dispatchCallback;
        this.token = token;
    }

    public final void run() {
        if (this.wrapper.callback != null) {
            try {
                this.wrapper.callback.onServerPayload(this.token);
            } catch (RemoteException e) {
                Logger.info("Ftc_X", "onSuccess:" + e.toString());
            }
        }
    }
}
