/*
 * Runnable that completes a logout for the uid captured at request time. If that uid still equals
 * the config's current uid, it resets the owner and hands the callback a bundle with result_code
 * 0. Otherwise it only logs the mismatch and the callback is never invoked. Either log line
 * includes the milliseconds elapsed since startTime on the elapsedRealtime clock.
 */
package sg.bigo.sdk.network.linkd;

import android.os.Bundle;
import android.os.SystemClock;

import sg.bigo.log.Logger;
import sg.bigo.svcapi.BundleListener;

/**
 * Handles logout response: checks if UID matches current UID,
 * resets state, and notifies callback.
 */
final class LogoutResultTask implements Runnable {
    final int uid;
    final long startTime;
    final BundleListener callback;
    final BaseLinkdManager owner;

    LogoutResultTask(BaseLinkdManager owner, long startTime, int uid, BundleListener callback) {
        this.owner = owner;
        this.startTime = startTime;
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public void run() {
        long delayed = SystemClock.elapsedRealtime() - startTime;
        int currUid = owner.config.getUid();
        if (uid == currUid) {
            Logger.info("lorlator-net-linkd", "logout uid=" + currUid + ", delayed: " + delayed);
            owner.reset();
            Bundle bundle = new Bundle();
            bundle.putInt("result_code", 0);
            callback.handleBundle(bundle);
        } else {
            Logger.error("lorlator-net-linkd", "logout error, markUid=" + uid + ", currUid=" + currUid + ", delayed=" + delayed);
        }
    }
}
