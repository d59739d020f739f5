/*
 * Forwards the LBS reply for a visitor login to LbsVisitorLogin.handleVisitorLoginRes after
 * marking the response under code 1101313. On timeout it calls the task's execute instead of
 * reporting anything itself.
 */
package sg.bigo.sdk.network.lbs;

import sg.bigo.sdk.network.account.pcs.VisitorLoginLbsRes;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.svcapi.RequestCallback;

final class LbsVisitorLoginCallback extends RequestCallback<VisitorLoginLbsRes> {

    final LbsVisitorLogin task;

    LbsVisitorLoginCallback(LbsVisitorLogin task) {
        this.task = task;
    }

    @Override
    public final void onResponse(VisitorLoginLbsRes res) {
        ProtoStatManager2.getInstance().markResponse(1101313, this.task);
        LbsVisitorLogin.handleVisitorLoginRes(this.task, res);
    }

    @Override
    public final void onTimeout() {
        this.task.execute();
    }
}
