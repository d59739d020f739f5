/*
 * Animator update listener that slides a ClipImageView vertically by writing each animated value
 * into the Y translation slot of a held matrix-values array. It pushes the array into the view's
 * imageMatrix and invalidates the view.
 */
package com.eldatia.share.ui.views;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

final class ClipAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final float[] matrixValues;
    final ClipImageView clipView;


    ClipAnimationListener(ClipImageView imageView, float[] matrixValues) {
        this.clipView = imageView;
        this.matrixValues = matrixValues;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float translateY = ((Float) animator.getAnimatedValue()).floatValue();
        // Only MTRANS_Y changes between frames. The other eight entries keep whatever the caller
        // put in the array, so it must start out as the matrix's current values.
        this.matrixValues[Matrix.MTRANS_Y] = translateY;
        this.clipView.imageMatrix.setValues(this.matrixValues);
        this.clipView.invalidate();
    }
}
