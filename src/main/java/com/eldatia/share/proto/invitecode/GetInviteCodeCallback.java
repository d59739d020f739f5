/*
 * Bridges the network layer's outcome for a get-invite-code request to an optional UI callback.
 * Each result is logged and responses are passed through unchanged.
 */
package com.eldatia.share.proto.invitecode;

import com.eldatia.share.proto.networkclient.http.RequestCallback;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.UIRequestCallback;

final class GetInviteCodeCallback extends RequestCallback<GetInviteCodeRes> {
        GetInviteCodeCallback(final UIRequestCallback callback) {
            super();
            this.callback = callback;
        }

        @Override
        public final void onResponse(final GetInviteCodeRes resp) {
            LogDelegate.info("TaskLet", "getInviteCode res:" + resp);
            // With no UI callback, the response is only logged.
            if (this.callback != null) {
                this.callback.onResponse(resp);
            }
        }

        @Override
        public final void onFail(final Throwable throwable, final int errCode) {
            // Every failure is reported upward as onTimeout, so the UI cannot tell a timeout from
            // other errors. errCode and the throwable go only to the log.
            LogDelegate.info("TaskLet", "getInviteCode fail:" + errCode);
            if (this.callback != null) {
                this.callback.onTimeout();
            }
        }

        final UIRequestCallback callback;
}
