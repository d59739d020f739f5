/*
 * Runs on the manager's handler for one request. If the link is valid, it posts the request to
 * run; otherwise it drops the request when an equal one is already queued, or else queues it and
 * asks the link to connect under the request's name.
 */
package sg.bigo.sdk.network.lbs2;

import sg.bigo.log.Logger;

final class PostLbsOperationTask implements Runnable {
    final LbsManager manager;
    final NetTask request;

    PostLbsOperationTask(LbsManager lm, NetTask r) {
        this.manager = lm;
        this.request = r;
    }

    @Override
    public final void run() {
        if (this.manager.connection.isValid()) {
            // Posted rather than run inline, so the request runs as a separate step on the same
            // handler.
            this.manager.mainHandler.post(this.request);
            return;
        }
        // Queue the request unless an equivalent one is already waiting for the link
        synchronized (this.manager.pendingRequests) {
            for (NetTask task : this.manager.pendingRequests) {
                if (task.isSameTask(this.request)) {
                    Logger.warn("lorlator-net-lbs", "LbsManager.postLbsOperation:a same request is pending: " + this.request);
                    return;
                }
            }
            this.manager.pendingRequests.add(this.request);
        }
        // Called outside the lock and reached only when the request was newly queued; a duplicate
        // returns earlier and triggers no extra connect.
        this.manager.connection.doConnect(this.request.name);
    }
}
