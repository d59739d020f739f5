/*
 * Runs on the manager's handler, reads current network availability and type, and resets the link
 * when the network comes back or its type changes, reconnecting under the first queued request's
 * name. It then stores the fresh readings, so the next check compares against them.
 */
package sg.bigo.sdk.network.lbs2;

import sg.bigo.svcapi.util.SystemPropUtil;

final class NetworkChangeTask implements Runnable {
    final LbsManager manager;

    NetworkChangeTask(LbsManager lm) {
        this.manager = lm;
    }

    @Override
    public final void run() {
        boolean ready = SystemPropUtil.isNetworkAvailable(this.manager.context);
        int netType = SystemPropUtil.getNetworkType(this.manager.context);
        // Reset the link when the network comes back or its type changes
        if (ready && (!this.manager.networkAvailable || this.manager.networkType != netType)) {
            // For example, if the stored state says unavailable and the network now reads as
            // available, the link is dropped and, when requests are waiting, reconnected at once;
            // with an empty queue it stays down until the next request.
            this.manager.connection.disconnect(true);
            synchronized (this.manager.pendingRequests) {
                if (!this.manager.pendingRequests.isEmpty()) {
                    this.manager.connection.doConnect(this.manager.pendingRequests.get(0).name);
                }
            }
        }
        // Updated whether or not a reset happened, so a loss of network is recorded and the
        // following restore counts as a change.
        this.manager.networkAvailable = ready;
        this.manager.networkType = netType;
    }
}
