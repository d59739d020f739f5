/*
 * Wraps the optional callback for the batch delete of suggestions. Each response or timeout is
 * logged under the shared request tag and then passed on to the wrapped callback. When the wrapped
 * callback is null, the result is only logged.
 */
package com.eldatia.share.ui.recommend.suggest;

import com.eldatia.share.proto.protocol.BatchDelSuggestsRes;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.UIRequestCallback;

final class BatchDeleteCallback extends UIRequestCallback<BatchDelSuggestsRes> {
    final UIRequestCallback<BatchDelSuggestsRes> callback;

    BatchDeleteCallback(UIRequestCallback<BatchDelSuggestsRes> callback) {
        this.callback = callback;
    }

    @Override
    public void onUIResponse(BatchDelSuggestsRes batchDelSuggestsRes) {
        LogDelegate.debug(RecommendRequests.TAG, "batchDelSuggests res=" + batchDelSuggestsRes);
        if (callback != null) {
            callback.onUIResponse(batchDelSuggestsRes);
        }
    }

    @Override
    public void onUITimeout() {
        LogDelegate.warn(RecommendRequests.TAG, "batchDelSuggests timeout");
        if (callback != null) {
            callback.onUITimeout();
        }
    }
}
