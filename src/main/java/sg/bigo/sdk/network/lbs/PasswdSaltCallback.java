/*
 * Links a LbsGetPasswdSalt task to its network reply: a response goes to handleGetPasswdSaltRes,
 * and a timeout calls the task's execute method.
 */
package sg.bigo.sdk.network.lbs;

import sg.bigo.sdk.network.account.pcs.LoginLbsRegenerateResponse;
import sg.bigo.svcapi.RequestCallback;

final class PasswdSaltCallback extends RequestCallback<LoginLbsRegenerateResponse> {
    final LbsGetPasswdSalt owner;

    PasswdSaltCallback(LbsGetPasswdSalt type) {
        this.owner = type;
    }

    @Override // sg.bigo.svcapi.RequestCallback
    public void onResponse(LoginLbsRegenerateResponse response) {
        // No statistics are marked here, unlike in PinCodeCallback and UserBindStatusCallback.
        this.owner.handleGetPasswdSaltRes(response);
    }

    @Override // sg.bigo.svcapi.RequestCallback
    public void onTimeout() {
        this.owner.execute();
    }
}
