/*
 * Completes one send of a queued history item that expects a StatsPush reply. A response removes
 * the first queue head expecting StatsPush, saves the queue and posts the next send. A timeout
 * only clears the sending flag, which leaves the item queued for a later retry.
 */
package sg.bigo.sdk.stat;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.stat.proto.StatsPush;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.util.BigoHandlers;

final class BaiNaStatsCallback extends RequestCallback<StatsPush> {
    final StatManager statManager;

    BaiNaStatsCallback(StatManager statManager) {
        this.statManager = statManager;
    }

    @Override
    public final void onResponse(StatsPush packet) {
        LogDelegate.debug("stat-manager", "onData, PBaiNaNormalStatsRes");
        LogDelegate.verbose("stat-manager", packet.toString());
        synchronized (this.statManager) {
            this.statManager.currentItem = null;
            this.statManager.history.removeFirst(StatsPush.URI);
            this.statManager.history.save(this.statManager.context);
            BigoHandlers.getDaemonHandler().post(new StatSendTask(this.statManager));
        }
    }

    @Override
    public final void onTimeout() {
        this.statManager.resetSending();
    }
}
