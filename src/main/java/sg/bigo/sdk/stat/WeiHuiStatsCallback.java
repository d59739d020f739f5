/*
 * Completes one send of a queued history item that expects a StatsResponse reply. A response drops
 * the first queue head expecting StatsResponse, saves the queue and posts the next send. A timeout
 * only clears sending and keeps the item for a later retry.
 */
package sg.bigo.sdk.stat;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.stat.proto.StatsResponse;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.util.BigoHandlers;

final class WeiHuiStatsCallback extends RequestCallback<StatsResponse> {
    final StatManager statManager;

    WeiHuiStatsCallback(StatManager statManager) {
        this.statManager = statManager;
    }

    @Override
    public final void onResponse(StatsResponse packet) {
        LogDelegate.debug("stat-manager", "onData, PWeiHuiNormalStatsRes");
        LogDelegate.verbose("stat-manager", packet.toString());
        // Holds the manager's lock, the same one startSend takes, so the removal and save don't
        // overlap a send being started.
        synchronized (this.statManager) {
            this.statManager.currentItem = null;
            this.statManager.history.removeFirst(StatsResponse.URI);
            this.statManager.history.save(this.statManager.context);
            BigoHandlers.getDaemonHandler().post(new StatSendTask(this.statManager));
        }
    }

    @Override
    public final void onTimeout() {
        this.statManager.resetSending();
    }
}
