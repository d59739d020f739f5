/*
 * Connects one LbsLoginTask's request to its outcome: a response is recorded in ProtoStatManager2
 * and handed to handleLoginLbsRes, and a timeout calls the task's execute again.
 */
package sg.bigo.sdk.network.lbs;

import sg.bigo.sdk.network.account.pcs.LoginLbsRequest;
import sg.bigo.sdk.network.account.pcs.LoginLbsResponse;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.svcapi.RequestCallback;

final class LbsLoginCallback extends RequestCallback<LoginLbsResponse> {

    LbsLoginCallback(LbsLoginTask task) {
        loginTask = task;
    }

    @Override
    public void onResponse(LoginLbsResponse res) {
        // Uses the same stat key as the task's markRequest: connectId, or LoginLbsRequest.URI when
        // connectId is -1.
        ProtoStatManager2.getInstance().markResponse(loginTask.connectId == -1 ? LoginLbsRequest.URI : loginTask.connectId, loginTask);
        loginTask.handleLoginLbsRes(res);
    }

    @Override
    public void onTimeout() {
        loginTask.execute();
    }

    private final LbsLoginTask loginTask;
}
