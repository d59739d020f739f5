/*
 * Handles the answer to the automatic token refresh that TokenRefreshTask starts. On success or
 * failure it clears the manager's refreshing flag and re-posts refreshRunnable on the manager's
 * handler, so the periodic refresh keeps going. On success it also installs the token for
 * downloads. When the request carried the offset still awaited in pendingTokenId, it applies the
 * token as an update too.
 */
package com.eldatia.share.filetransfer;

import android.os.IBinder;
import android.os.SystemClock;
import android.util.Pair;

import com.eldatia.share.filetransfer2.IFileTransferRequestListener;
import sg.bigo.log.Logger;
import sg.bigo.sdk.filetransfer.FileTransfer;

final class AutoRefreshCallback implements IFileTransferRequestListener {
    final TokenRefreshTask refreshTask;
    final long requestOffset;
    final long startTime;

    AutoRefreshCallback(TokenRefreshTask tokenRefreshTask, long startTime, long requestOffset) {
        this.refreshTask = tokenRefreshTask;
        this.startTime = startTime;
        this.requestOffset = requestOffset;
    }

    public final void onServerPayload(byte[] payload) {
        this.refreshTask.manager.refreshing = false;
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime;
        int token = FileTransfer.setToken(payload, TransferManager.DOWNLOAD_TYPE);
        // The value returned by setToken is used as seconds: the next refresh is set 30 s before
        // it, and never sooner than 120 s. Example: 300 gives (300-30)*1000 = 270000 ms, while 100
        // gives 120000 ms.
        int refreshDelay = token < 120 ? 120000 : (token - 30) * 1000;
        this.refreshTask.manager.nextRefreshTime = SystemClock.elapsedRealtime() + ((long) refreshDelay);
        // Removing before posting keeps at most one refreshRunnable queued on the handler.
        this.refreshTask.manager.handler.removeCallbacks(this.refreshTask.manager.refreshRunnable);
        this.refreshTask.manager.handler.postDelayed(this.refreshTask.manager.refreshRunnable, (long) refreshDelay);
        // Reused for the log, so -1 there means no update was applied.
        token = -1;
        // True only when requestOffset is non-zero and equals pendingTokenId. Clearing the id
        // stops a later answer for the same offset from updating again.
        if (!(this.requestOffset == 0 || this.requestOffset != this.refreshTask.manager.pendingTokenId)) {
            this.refreshTask.manager.pendingTokenId = 0;
            token = FileTransfer.updateToken(payload, TransferManager.DOWNLOAD_TYPE);
        }
        if (this.requestOffset != 0) {
            // Keeps the offset together with the token received for it. A zero offset leaves the
            // previous pair in place.
            this.refreshTask.manager.lastTokenPair = new Pair(Long.valueOf(this.requestOffset), payload);
        }
        Logger.info("Ftc_X", "auto refreshToken reqTime: " + elapsedRealtime + ", timeout: " + refreshDelay + ", result: " + token);
    }

    public final void onResultCode(int resCode) {
        this.refreshTask.manager.refreshing = false;
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime;
        this.refreshTask.manager.handler.removeCallbacks(this.refreshTask.manager.refreshRunnable);
        // On failure the retry delay is fixed at 120000 ms and nextRefreshTime is not changed.
        this.refreshTask.manager.handler.postDelayed(this.refreshTask.manager.refreshRunnable, 120000);
        Logger.error("Ftc_X", "auto refreshToken failed, reqTime: " + elapsedRealtime + ", resCode: " + resCode);
    }

    public final IBinder asBinder() {
        return null;
    }
}
