/*
 * Deferred visitor action that publishes a non-twilight like once VisitorOperationCache activates
 * it; publishLike checks the host and the throttle again.
 */
package com.eldatia.share.ui.detail.view.base;

import com.eldatia.share.utils.VisitorOperationCache;

final class LikeRetryCallback extends VisitorOperationCache.VisitorOperation {
    final LikeHelper helper;

    LikeRetryCallback(LikeHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onActivate() {
        helper.publishLike(false);
    }
}
