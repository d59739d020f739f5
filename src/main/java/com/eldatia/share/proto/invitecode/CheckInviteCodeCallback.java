/*
 * Adapts the network layer's result for a check-invite-code request to a UI callback. Each outcome
 * is logged, a response is relayed as is, and any failure is turned into a timeout.
 */
package com.eldatia.share.proto.invitecode;

import com.eldatia.share.proto.networkclient.http.RequestCallback;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.UIRequestCallback;

final class CheckInviteCodeCallback extends RequestCallback<CheckInviteCodeRes> {
    CheckInviteCodeCallback(final UIRequestCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void onResponse(final CheckInviteCodeRes resp) {
        LogDelegate.info("TaskLet", "checkInviteCode res:" + resp);
        // A null UI callback is allowed; the response is then only logged.
        if (this.callback != null) {
            this.callback.onResponse(resp);
        }
    }

    @Override
    public final void onFail(final Throwable throwable, final int errCode) {
        // Every failure reaches the UI as onTimeout, whatever errCode is. The code and the
        // throwable are not passed on, so only the log shows them.
        LogDelegate.info("TaskLet", "checkInviteCode fail:" + errCode);
        if (this.callback != null) {
            this.callback.onTimeout();
        }
    }

    final UIRequestCallback callback;
}
