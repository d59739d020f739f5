/*
 * Network-thread job that sends one follow request covering all given uids, with acknowledgements
 * going to OneKeyFollowCallback.
 */
package com.eldatia.share.ui.recommend.model;

import com.eldatia.share.proto.FollowUtils;

import java.lang.ref.WeakReference;
import java.util.List;

final class FollowRequestTask implements Runnable {
    final IFriendRecommendInteractorImp interactor;
    final List userIds;
    final WeakReference contextRef;

    FollowRequestTask(IFriendRecommendInteractorImp interactor, List userIds,
                      WeakReference contextRef) {
        this.interactor = interactor;
        this.userIds = userIds;
        this.contextRef = contextRef;
    }

    public final void run() {
        // Without a presenter no request is sent.
        if (this.interactor.presenter != null) {
            try {
                FollowUtils.followUsersWithError(this.userIds, new OneKeyFollowCallback(this),
                        (byte) 16, this.contextRef);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The presenter is told right after the request is issued, even if the call threw; it
            // does not wait for the acknowledgement.
            this.interactor.presenter.oneKeyFollow();
        }
    }
}
