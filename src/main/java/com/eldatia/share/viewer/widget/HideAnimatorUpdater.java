/*
 * Runs on each frame of the hide animation. It interpolates the image's position and size from
 * start to end values and writes them to the view's image and layout params. It fades the
 * background out when fadeBackground is set and passes the fraction on to the callback.
 */
package com.eldatia.share.viewer.widget;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;

import com.eldatia.share.viewer.ViewerCallback;

final class HideAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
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

    HideAnimatorUpdater(ScaleImageView scaleImageView, float startX2, float endX2, float startY2, float endY2, float startWidth2, float endWidth2, float startHeight2, float endHeight2, ViewerCallback viewerCallback) {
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
        this.callback = viewerCallback;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated fraction already has the animator's interpolator applied, so easing shapes
        // position, size and alpha together.
        float progress = animation.getAnimatedFraction();
        // FloatEvaluator gives start + fraction * (end - start). With startX 0, endX 400 and a
        // fraction of 0.25, the image sits at x 100.
        float targetX = this.evaluator.evaluate(progress, Float.valueOf(this.startX), Float.valueOf(this.endX));
        float targetY = this.evaluator.evaluate(progress, Float.valueOf(this.startY), Float.valueOf(this.endY));
        float targetWidth = this.evaluator.evaluate(progress, Float.valueOf(this.startWidth), Float.valueOf(this.endWidth));
        float targetHeight = this.evaluator.evaluate(progress, Float.valueOf(this.startHeight), Float.valueOf(this.endHeight));
        this.view.imageView.setX(targetX);
        this.view.imageView.setY(targetY);
        // The casts truncate, so a width of 99.9 becomes 99. The setLayoutParams call below is
        // needed for the new size to take effect.
        this.view.imageLayoutParams.width = (int) targetWidth;
        this.view.imageLayoutParams.height = (int) targetHeight;
        this.view.imageView.setLayoutParams(this.view.imageLayoutParams);
        if (this.view.fadeBackground) {
            // Alpha falls from 255 to 0. At a fraction of 0.25 it is 191.
            this.view.setBackgroundAlpha((int) ((1.0f - progress) * 255.0f));
        }
        if (this.callback != null) {
            this.callback.onProgress(progress);
        }
    }
}
