/*
 * Locks touch on a ClipImageView while an animation runs. Set as an animator's listener, it sets
 * the view's touchLocked flag when the animation starts and clears it when the animation ends.
 */
package com.eldatia.share.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ClipTouchLockListener extends AnimatorListenerAdapter {

	/**
	 * The view whose flag is set; each listener serves one view.
	 */
	private final ClipImageView clipImageView;

	ClipTouchLockListener(final ClipImageView cim) { this.clipImageView = cim; }

	/**
	 * Touch is locked while the animation runs, so user gestures do not fight the animated matrix.
	 */
	@Override public void onAnimationStart(final Animator animation) {
		super.onAnimationStart(animation);
		this.clipImageView.touchLocked = true;
	}

	/**
	 * Touch is unlocked on end, which AnimatorListenerAdapter also receives after a cancel.
	 */
	@Override public void onAnimationEnd(final Animator animation) {
		super.onAnimationEnd(animation);
		this.clipImageView.touchLocked = false;

	}
}
