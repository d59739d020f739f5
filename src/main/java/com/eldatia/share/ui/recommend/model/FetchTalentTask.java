/*
 * Network-thread job that requests recommended users for the interactor and hands the answer to
 * its presenter through TalentListCallback.
 */
package com.eldatia.share.ui.recommend.model;

import com.eldatia.share.ui.recommend.suggest.RecommendRequests;

import java.lang.ref.WeakReference;

final class FetchTalentTask implements Runnable {
    final IFriendRecommendInteractorImp interactor;
    final WeakReference contextRef;

    FetchTalentTask(IFriendRecommendInteractorImp interactor, WeakReference contextRef) {
        this.interactor = interactor;
        this.contextRef = contextRef;
    }

    public final void run() {
        // When the context has been collected it reports a failed fetch, with null lists and
        // false, instead of sending the request.
        if (this.contextRef == null || this.contextRef.get() == null) {
            if (this.interactor.presenter != null) {
                this.interactor.presenter.onFetchResult(null, null, false);
            }
        } else {
            RecommendRequests.fetchRecommendUsers(0, 10, 1, "WELOG_USER_TALENT", null, new
                    TalentListCallback(this));
        }
    }
}
