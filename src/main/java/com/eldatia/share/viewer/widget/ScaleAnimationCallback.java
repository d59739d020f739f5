/*
 * Relays animation callbacks to PreviewController. On each progress step it sets the background
 * alpha, fading from 255 to 0, and sets status 6. When the animation finishes it calls onHidden.
 */
package com.eldatia.share.viewer.widget;

import com.eldatia.share.viewer.ViewerCallback;

final class ScaleAnimationCallback extends ViewerCallback {
    final PreviewController controller;
    final ScaleImageView view;

    ScaleAnimationCallback(PreviewController controller, ScaleImageView scaleImageView) {
        this.controller = controller;
        this.view = scaleImageView;
    }

    @Override
    public final void onProgress(float progress) {
        super.onProgress(progress);
        // At a progress of 0.5 the alpha is 127.
        this.controller.updateBackgroundAlpha((int) ((1.0f - progress) * 255.0f));
        this.controller.updateStatus(6);
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        this.controller.onHidden();
    }
}
