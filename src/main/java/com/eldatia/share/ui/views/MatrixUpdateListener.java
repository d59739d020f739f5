/*
 * Animator update listener that slides an image horizontally. Each frame writes the animated float
 * into the translation-X slot of a shared nine-value array, loads that array into the
 * ClipImageView's matrix and invalidates the view to redraw it.
 */
package com.eldatia.share.ui.views;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

final class MatrixUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private final ClipImageView clipImageView;
	private final float [] values;

	MatrixUpdateListener(final ClipImageView cim, final float [] values) {
		this.clipImageView = cim;
		this.values = values;
	}

	@Override public void onAnimationUpdate(final ValueAnimator animatedValue) {

		// The animator must produce Float values, as ValueAnimator.ofFloat does, or this cast
		// fails.
		final float value = ((float) animatedValue.getAnimatedValue());

		this.values[Matrix.MTRANS_X] = value;

		this.clipImageView.imageMatrix.setValues(this.values);

		this.clipImageView.invalidate();
	}
}
