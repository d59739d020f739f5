/*
 * Turns a 0–1200 animator value into a scale pulse on an ImageView. The scale falls linearly from
 * 1.0 to 0.9 over the first half and climbs back to 1.0 over the second.
 */
package com.eldatia.share.utils;

import android.animation.ValueAnimator;
import android.widget.ImageView;

final class ScaleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ImageView imageView;

    ScaleAnimatorUpdateListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (valueAnimator != null) {
            // The cast requires an int-valued animator, such as the ofInt animator ImageAnimator
            // creates.
            float value = ((Integer) valueAnimator.getAnimatedValue()).intValue();
            float scaleSize;
            // For example, 300 gives 1 - 0.5 * 0.1 = 0.95, 600 gives 0.9, and 900 gives 0.5 * 0.1
            // + 0.9 = 0.95.
            if (value < 600.0f) {
                scaleSize = 1.0f - ((value / 600.0f) * 0.1f);
            } else {
                scaleSize = ((value - 600.0f) / 600.0f) * 0.1f + 0.9f;
            }
            if (imageView != null) {
                imageView.setScaleX(scaleSize);
                imageView.setScaleY(scaleSize);
            }
        }
    }
}
