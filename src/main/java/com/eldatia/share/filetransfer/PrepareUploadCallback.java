/*
 * Stores the upload token returned by the server, with the time it arrived, in the manager. A
 * failure is only logged and leaves any earlier token and time in place.
 */
package com.eldatia.share.filetransfer;

import android.os.IBinder;
import android.os.SystemClock;

import com.eldatia.share.filetransfer2.IFileTransferRequestListener;
import sg.bigo.log.Logger;

final class PrepareUploadCallback implements IFileTransferRequestListener {
    final TransferManager manager;

    PrepareUploadCallback(TransferManager transferManager) {
        this.manager = transferManager;
    }

    public final void onServerPayload(byte[] payload) {
        // tokenTime is on the elapsedRealtime clock, so anything compared with it must use the
        // same clock.
        this.manager.tokenTime = SystemClock.elapsedRealtime();
        this.manager.uploadToken = payload;
    }

    public final void onResultCode(int resCode) {
        Logger.error("Ftc_X", "prepare upload onFailed: " + resCode);
    }

    public final IBinder asBinder() {
        return null;
    }
}
