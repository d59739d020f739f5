/*
 * Runs on each frame of the show animation, the counterpart of the hide updater. Each animated
 * fraction is turned into the image's position and size and applied through its layout params. The
 * background fades in when fadeBackground is set.
 */
package com.eldatia.share.viewer.widget;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;

import com.eldatia.share.viewer.ViewerCallback;

final class ShowAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ViewerCallback callback;
    final float endHeight;
    final float endWidth;
    final float endX;
    final float endY;
    FloatEvaluator evaluator;
    final float startHeight;
    final float startWidth;
    final float startX;
    final float startY;
    final ScaleImageView view;

    ShowAnimatorUpdater(ScaleImageView scaleImageView, float startX2, float endX2, float startY2, float endY2, float startWidth2, float endWidth2, float startHeight2, float endHeight2) {
        this.callback = null;
        this.evaluator = new FloatEvaluator();
        this.view = scaleImageView;
        this.startX = startX2;
        this.endX = endX2;
        this.startY = startY2;
        this.endY = endY2;
        this.startWidth = startWidth2;
        this.endWidth = endWidth2;
        this.startHeight = startHeight2;
        this.endHeight = endHeight2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The fraction already has the animator's interpolator applied, so easing shapes position,
        // size and alpha together.
        float progress = animation.getAnimatedFraction();
        float targetX = this.evaluator.evaluate(progress, Float.valueOf(this.startX), Float.valueOf(this.endX));
        float targetY = this.evaluator.evaluate(progress, Float.valueOf(this.startY), Float.valueOf(this.endY));
        // Each value is start + fraction * (end - start). With startWidth 100, endWidth 300 and a
        // fraction of 0.6, the width is 220, truncated to an int below.
        float targetWidth = this.evaluator.evaluate(progress, Float.valueOf(this.startWidth), Float.valueOf(this.endWidth));
        float targetHeight = this.evaluator.evaluate(progress, Float.valueOf(this.startHeight), Float.valueOf(this.endHeight));
        this.view.imageView.setX(targetX);
        this.view.imageView.setY(targetY);
        this.view.imageLayoutParams.width = (int) targetWidth;
        this.view.imageLayoutParams.height = (int) targetHeight;
        // The view's layout params object is reused on every frame. Calling setLayoutParams makes
        // the new width and height take effect.
        this.view.imageView.setLayoutParams(this.view.imageLayoutParams);
        if (this.view.fadeBackground) {
            // Alpha rises from 0 to 255. At a fraction of 0.6 it is 153.
            this.view.setBackgroundAlpha((int) (255.0f * progress));
        }
        if (this.callback != null) {
            this.callback.onProgress(progress);
        }
    }
}
