/*
 * Wraps an IFileTransferRequestListener so that each server answer is handed to TransferManager's
 * post queue instead of being delivered on the calling thread. On success, when the flag given at
 * construction is set, a SaveTokenTask that stores the token is posted ahead of the task that
 * passes the token to the wrapped listener.
 */
package com.eldatia.share.filetransfer;

import android.os.IBinder;
import android.os.RemoteException;

import com.eldatia.share.filetransfer2.IFileTransferRequestListener;

public final class CallbackDispatcher {

    final class DispatchCallback implements IFileTransferRequestListener {
        IFileTransferRequestListener callback;
        /**
         * Only success answers read this flag; failures are forwarded the same way either way.
         */
        private boolean notifyFlag;

        public DispatchCallback(IFileTransferRequestListener callback, boolean needNotifyToDownloadService) {
            this.callback = callback;
            this.notifyFlag = needNotifyToDownloadService;
        }

        public final void onServerPayload(byte[] token) throws RemoteException {
            if (this.notifyFlag) {
                TransferManager.getInstance().post(new SaveTokenTask(CallbackDispatcher.this, token));
            }
            TransferManager.getInstance().post(new SuccessDispatchTask(this, token));
        }

        public final void onResultCode(int resCode) throws RemoteException {
            TransferManager.getInstance().post(new FailureDispatchTask(this, resCode));
        }

        public final IBinder asBinder() {
            return null;
        }
    }
}
