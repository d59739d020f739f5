/*
 * Forwards the LBS reply for a PIN check to LbsCheckPinCode.handleCheckPinCodeRes after marking
 * the response under code 257537. On timeout it calls the task's execute instead of reporting
 * anything itself.
 */
package sg.bigo.sdk.network.lbs;

import sg.bigo.sdk.network.account.pcs.PCheckPINCodeRes;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.svcapi.RequestCallback;

final class LbsCheckPinCodeCallback extends RequestCallback<PCheckPINCodeRes> {

    final LbsCheckPinCode task;

    LbsCheckPinCodeCallback(LbsCheckPinCode task) {
        this.task = task;
    }

    @Override
    public final void onResponse(PCheckPINCodeRes res) {
        ProtoStatManager2.getInstance().markResponse(257537, this.task);
        LbsCheckPinCode.handleCheckPinCodeRes(this.task, res);
    }

    @Override
    public final void onTimeout() {
        this.task.execute();
    }
}
