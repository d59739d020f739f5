/*
 * Receives the HTTP reply to a user-info fetch, logs it and passes it, with the request it
 * answers, to the manager's handler. On any failure it tells the request's callback, when present,
 * that the fetch failed.
 */
package com.eldatia.share.ui.user;

import com.eldatia.share.proto.networkclient.http.RequestCallback;
import com.eldatia.share.proto.protocol.PCS_AppGetUserInfoRes;
import sg.bigo.log.LogDelegate;

final class FetchUserInfoHttpCallback extends RequestCallback<PCS_AppGetUserInfoRes> {
    final AppUserManager owner;
    final AppUserManager.FetchRequestHolder request;

    FetchUserInfoHttpCallback(AppUserManager owner, AppUserManager.FetchRequestHolder request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void onResponse(PCS_AppGetUserInfoRes res) {
        LogDelegate.info("lorlator-app", "fetchUserInfo request res:" + res.toString());
        AppUserManager.handleFetchUserInfoRes(this.owner, res, this.request);
    }

    @Override
    public final void onFail(Throwable e, int status) {
        // Neither the throwable nor the status is passed on; the callback only learns that the
        // fetch failed.
        if (!(this.request == null || this.request.callback == null)) {
            this.request.callback.notifyFailure();
        }
    }
}
