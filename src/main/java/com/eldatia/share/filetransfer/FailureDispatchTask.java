/*
 * Runs the failure half of a DispatchCallback by passing the result code to the wrapped listener.
 * A null listener is skipped, and a RemoteException from it is logged rather than rethrown.
 */
package com.eldatia.share.filetransfer;

import android.os.RemoteException;

import sg.bigo.log.Logger;

final class FailureDispatchTask implements Runnable {
    final CallbackDispatcher.DispatchCallback wrapper;
    final int code;

    FailureDispatchTask(CallbackDispatcher.DispatchCallback dispatchCallback, int i) {
        this.wrapper = dispatchCallback;
        this.code = i;
    }

    public final void run() {
        if (this.wrapper.callback != null) {
            try {
                this.wrapper.callback.onResultCode(this.code);
            } catch (RemoteException e) {
                Logger.info("Ftc_X", e.toString());
            }
        }
    }
}
