/*
 * Routes a connect-info reply back to the ActiveAccount task that sent the request. A response is
 * first marked in the protocol stats under that task and then handed to it, while a timeout starts
 * the same task over.
 */
package sg.bigo.sdk.network.lbs;

import sg.bigo.sdk.network.account.pcs.ConnectInfoRes;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.svcapi.RequestCallback;

/**
 * Passes the connect-info response to ActiveAccount and records it in the stats.
 */
final class ActiveAccountCallback extends RequestCallback<ConnectInfoRes> {

    final ActiveAccount task;

    ActiveAccountCallback(ActiveAccount task) {
        this.task = task;
    }

    @Override
    public final void onResponse(ConnectInfoRes res) {
        // The mark happens before the task handles the response, so it is recorded even if
        // handleActiveAccountRes throws.
        ProtoStatManager2.getInstance().markResponse(1056513, this.task);
        this.task.handleActiveAccountRes(res);
    }

    @Override
    public final void onTimeout() {
        // On timeout the ActiveAccount task is run again.
        this.task.execute();
    }
}
