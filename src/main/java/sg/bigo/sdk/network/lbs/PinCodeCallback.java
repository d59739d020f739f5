/*
 * Links a LbsGetPinCode task to its reply. A response is recorded against 256001 in
 * ProtoStatManager2 and then handed to handleGetPinCodeRes; a timeout calls the task's execute
 * method.
 */
package sg.bigo.sdk.network.lbs;

import sg.bigo.sdk.network.account.pcs.PBindStatusExtRes;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.svcapi.RequestCallback;

final class PinCodeCallback extends RequestCallback<PBindStatusExtRes> {
    final LbsGetPinCode owner;

    PinCodeCallback(LbsGetPinCode type) {
        this.owner = type;
    }

    @Override // sg.bigo.svcapi.RequestCallback
    public void onResponse(PBindStatusExtRes res) {
        // The response is marked before the handler runs, so the statistics entry is closed even
        // if handling throws.
        ProtoStatManager2.getInstance().markResponse(256001, this.owner);
        this.owner.handleGetPinCodeRes(res);
    }

    @Override // sg.bigo.svcapi.RequestCallback
    public void onTimeout() {
        this.owner.execute();
    }
}
