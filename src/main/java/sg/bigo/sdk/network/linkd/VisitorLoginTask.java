/*
 * Runnable that calls connectLinkd with the visitor id, taking the start time from elapsedRealtime
 * when it runs rather than when it was posted.
 */
package sg.bigo.sdk.network.linkd;

import android.os.SystemClock;

final class VisitorLoginTask implements Runnable {
    final BaseLinkdManager owner;
    final String visitorId;

    VisitorLoginTask(BaseLinkdManager owner, String visitorId) {
        this.owner = owner;
        this.visitorId = visitorId;
    }

    @Override
    public void run() {
        long startTime = SystemClock.elapsedRealtime();
        owner.connectLinkd(visitorId, startTime);
    }
}
