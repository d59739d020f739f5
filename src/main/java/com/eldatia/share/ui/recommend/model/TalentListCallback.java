/*
 * Forwards the recommendation request's outcome to the interactor's presenter: success passes the
 * uids and user info with true, failure passes nulls with false, the same report FetchTalentTask
 * makes when the context is gone. Nothing is forwarded while the presenter is null.
 */
package com.eldatia.share.ui.recommend.model;

import com.eldatia.share.proto.UserInfoStruct;
import com.eldatia.share.ui.recommend.suggest.RecommendRequests;

import java.util.List;

final class TalentListCallback implements RecommendRequests.FetchListener {
    final FetchTalentTask parent;

    TalentListCallback(FetchTalentTask parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(int[] uids, List<UserInfoStruct> users) {
        if (this.parent.interactor.presenter != null) {
            this.parent.interactor.presenter.onFetchResult(uids, users, true);
        }
    }

    @Override
    public final void onFailure() {
        if (this.parent.interactor.presenter != null) {
            this.parent.interactor.presenter.onFetchResult(null, null, false);
        }
    }
}
