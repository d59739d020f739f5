/*
 * Hands the reply to a batch user-info request to the manager's handler, together with the request
 * it answers; on timeout it tells that request's callback, if there is one, that the fetch failed.
 */
package com.eldatia.share.ui.user;

import sg.bigo.svcapi.RequestCallback;
import com.eldatia.share.proto.user.UserInfoBatchRes;

final class FetchUserInfoCallback extends RequestCallback<UserInfoBatchRes> {
    final AppUserManager owner;
    final AppUserManager.FetchRequestHolder request;

    FetchUserInfoCallback(AppUserManager owner, AppUserManager.FetchRequestHolder request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void onResponse(UserInfoBatchRes response) {
        AppUserManager.handleFetchUserInfoBatchRes(this.owner, response, this.request);
    }

    @Override
    public final void onTimeout() {
        // A null request or callback means no one is notified of the timeout.
        if (!(this.request == null || this.request.callback == null)) {
            this.request.callback.notifyFailure();
        }
    }
}
