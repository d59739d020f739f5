/*
 * Runs the periodic token refresh on the manager's handler.
 */
package com.eldatia.share.filetransfer;

import android.os.SystemClock;


import sg.bigo.log.Logger;

final class TokenRefreshTask implements Runnable {
    final TransferManager manager;

    TokenRefreshTask(TransferManager transferManager) {
        this.manager = transferManager;
    }

    public final void run() {
        // If refresh is disabled, no transfer is active, or a request is already out, the task
        // returns without reposting itself.
        if (this.manager.refreshEnabled && this.manager.transferActive && !this.manager.refreshing) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long delay = this.manager.nextRefreshTime - elapsedRealtime;
            // updateUid is consulted only while the deadline is still ahead. Example:
            // nextRefreshTime 100000 and now 40000 give a delay of 60000 ms, so the task reposts
            // itself for then unless updateUid returns true.
            if (delay <= 0 || com.eldatia.share.transfer.util.TransferManager.updateUid()) {
                Logger.debug("Ftc_X", "refreshTokenTask running");
                // Set before the request so later runs skip until AutoRefreshCallback clears it.
                this.manager.refreshing = true;
                long requestStartTime = SystemClock.elapsedRealtime();
                long offset = this.manager.lastOffset;
                TransferManager.requestTokenAsync(this.manager, true, offset, new AutoRefreshCallback(this, requestStartTime, offset));
                return;
            }
            this.manager.handler.removeCallbacks(this.manager.refreshRunnable);
            this.manager.handler.postDelayed(this.manager.refreshRunnable, delay);
        }
    }
}
