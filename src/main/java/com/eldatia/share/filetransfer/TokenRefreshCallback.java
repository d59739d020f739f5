/*
 * Handles the answer to a token request made through a TokenHolder. On success it clears the
 * manager's refreshing flag, passes the payload and the stored timeout to
 * FileTransfer.refreshToken, and reports code 0 through onTokenUpdated. On failure it reports the
 * server's code instead.
 */
package com.eldatia.share.filetransfer;

import android.os.IBinder;
import android.os.SystemClock;

import com.eldatia.share.filetransfer2.IFileTransferRequestListener;
import sg.bigo.log.Logger;
import sg.bigo.sdk.filetransfer.FileTransfer;

final class TokenRefreshCallback implements IFileTransferRequestListener {
    final TransferManager.TokenHolder holder;
    final long startTime;
    final int timeout;

    TokenRefreshCallback(TransferManager.TokenHolder tokenHolder, long startTime, int timeout) {
        this.holder = tokenHolder;
        this.startTime = startTime;
        this.timeout = timeout;
    }

    public final void onServerPayload(byte[] payload) {
        this.holder.manager.refreshing = false;
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime;
        // A throw from refreshToken is logged and swallowed, so onTokenUpdated still runs with 0.
        try {
            Logger.info("Ftc_X", "token reqTime: " + elapsedRealtime + ", timeout: " + FileTransfer.refreshToken(payload, this.timeout));
        } catch (Throwable e) {
            Logger.info("Ftc_X", "token " + e.getLocalizedMessage());
        }
        TransferManager.onTokenUpdated(this.holder.manager, 0);
    }

    public final void onResultCode(int resCode) {
        Logger.warn("Ftc_X", "token fail code : " + resCode);
        TransferManager.onTokenUpdated(this.holder.manager, resCode);
    }

    public final IBinder asBinder() {
        return null;
    }
}
