package com.eldatia.share.ui.views;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

/**
 * Drives a vertical slide by writing the animated value into the translate-Y slot of the clip
 * view's image matrix.
 */
final class ClipAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final float[] matrixValues;
    final ClipImageView clipView;


    ClipAnimationListener(ClipImageView imageView, float[] matrixValues) {
        this.clipView = imageView;
        this.matrixValues = matrixValues;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Object animatedValue = animator.getAnimatedValue();
        Float floatValue = (Float) animatedValue;

        float translateY = floatValue.floatValue();
        this.matrixValues[Matrix.MTRANS_Y] = translateY;
        this.clipView.imageMatrix.setValues(this.matrixValues);
        this.clipView.invalidate();
    }
}
