/*
 * Supplies a TouchOverlayController with the like view of the detail view's model and with the
 * current video id.
 */
package com.eldatia.share.ui.detail.view.videos.base;

import com.eldatia.share.ui.detail.view.base.LikeView;
import com.eldatia.share.ui.detail.view.base.TouchOverlayController;

final class PlayerCallbackProvider implements TouchOverlayController.OverlayHost {
    final BaseDetailView detailView;

    PlayerCallbackProvider(BaseDetailView baseDetailView) {
        this.detailView = baseDetailView;
    }

    @Override
    public final LikeView getController() {
        // Null while no model is set, so callers must handle a missing like view.
        return this.detailView.detailModel == null ? null : this.detailView.detailModel.getBaseView();
    }

    @Override
    public final long getPostId() {
        return this.detailView.getVideoId();
    }
}
