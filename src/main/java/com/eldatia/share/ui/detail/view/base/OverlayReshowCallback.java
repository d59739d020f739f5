/*
 * Deferred visitor action that calls showOverlay on the controller, which issues a twilight-mode
 * like click if the controller is still ready.
 */
package com.eldatia.share.ui.detail.view.base;

import com.eldatia.share.utils.VisitorOperationCache;

final class OverlayReshowCallback extends VisitorOperationCache.VisitorOperation {
    final OverlayClickCallback owner;

    OverlayReshowCallback(OverlayClickCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivate() {
        owner.owner.showOverlay();
    }
}
