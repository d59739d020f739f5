/*
 * Response callback for ActivateVisitorAccount: each response is marked for statistics and then
 * handed to the task's response handler.
 */
package sg.bigo.sdk.network.lbs;

import sg.bigo.sdk.network.account.pcs.ActivateVisitorAccountRes;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.svcapi.RequestCallback;

final class VisitorAccountCallback extends RequestCallback<ActivateVisitorAccountRes> {
    final ActivateVisitorAccount activator;

    VisitorAccountCallback(ActivateVisitorAccount activateVisitorAccount) {
        this.activator = activateVisitorAccount;
    }

    @Override
    public final void onResponse(ActivateVisitorAccountRes activateVisitorAccountRes) {
        ProtoStatManager2.getInstance().markResponse(1100801, this.activator);
        this.activator.handleActivateVisitorAccountRes(activateVisitorAccountRes);
    }

    @Override
    public final void onTimeout() {
        // On timeout it calls the task's inherited execute method rather than reporting a failure
        // result.
        this.activator.execute();
    }
}
