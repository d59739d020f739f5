/*
 * Forwards the LBS reply for user registration to LbsRegisterUser.handleUserRegisterRes after
 * marking the response under code 770817. On timeout it calls the task's execute instead of
 * reporting anything itself.
 */
package sg.bigo.sdk.network.lbs;

import sg.bigo.sdk.network.account.pcs.AppUserRegisterRes;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.svcapi.RequestCallback;

final class LbsRegisterUserCallback extends RequestCallback<AppUserRegisterRes> {

    final LbsRegisterUser task;

    LbsRegisterUserCallback(LbsRegisterUser task) {
        this.task = task;
    }

    @Override
    public final void onResponse(AppUserRegisterRes res) {
        ProtoStatManager2.getInstance().markResponse(770817, this.task);
        LbsRegisterUser.handleUserRegisterRes(this.task, res);
    }

    @Override
    public final void onTimeout() {
        this.task.execute();
    }
}
