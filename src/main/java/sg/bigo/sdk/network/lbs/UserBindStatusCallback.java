/*
 * Links a LbsGetUserBindStatus task to its reply. A response is recorded against 1062401 in
 * ProtoStatManager2 and then passed to handleGetUserBindStatusRes, which notifies the listener; a
 * timeout calls the task's execute method.
 */
package sg.bigo.sdk.network.lbs;

import sg.bigo.sdk.network.account.pcs.PGetUserBindStatusRes;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.svcapi.RequestCallback;

final class UserBindStatusCallback extends RequestCallback<PGetUserBindStatusRes> {
    final LbsGetUserBindStatus owner;

    UserBindStatusCallback(LbsGetUserBindStatus taskTemporary) {
        this.owner = taskTemporary;
    }

    @Override // sg.bigo.svcapi.RequestCallback
    public void onResponse(PGetUserBindStatusRes res) {
        // Marking first closes the statistics entry opened in onResult, even if the handler
        // throws.
        ProtoStatManager2.getInstance().markResponse(1062401, this.owner);
        this.owner.handleGetUserBindStatusRes(res);
    }

    @Override // sg.bigo.svcapi.RequestCallback
    public void onTimeout() {
        this.owner.execute();
    }
}
