/*
 * Finishes a user-info fetch: depending on the request's flags it may write the returned user
 * infos to storage, and then it delivers them to the request's callback.
 */
package com.eldatia.share.ui.user;

import com.eldatia.share.proto.protocol.PCS_AppGetUserInfoRes;
import com.eldatia.share.storage.StorageHolder;

final class FetchUserInfoRunnable implements Runnable {
    final PCS_AppGetUserInfoRes response;
    final AppUserManager.FetchRequestHolder request;
    final AppUserManager owner;

    FetchUserInfoRunnable(AppUserManager owner, AppUserManager.FetchRequestHolder request, PCS_AppGetUserInfoRes response) {
        this.owner = owner;
        this.request = request;
        this.response = response;
    }

    @Override
    public final void run() {
        // Storage is written only when the request exists, forceRefresh and retryOnFail are both
        // off, and cacheResult is on.
        if (this.request == null || !this.request.forceRefresh) {
            if (this.request == null || !this.request.retryOnFail) {
                if (this.request != null && this.request.cacheResult) {
                    StorageHolder.getInstance(this.owner.context).updateUserInfos(this.response.userInfos);
                }
            } else {
                StorageHolder.getInstance(this.owner.context);
            }
        }
        // The callback receives the user infos whenever request and callback are set, whether or
        // not they were stored.
        if (this.request != null && this.request.callback != null) {
            this.request.callback.notifyUserInfoMap(this.response.userInfos);
        }
    }
}
