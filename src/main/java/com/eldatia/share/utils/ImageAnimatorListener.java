/*
 * Listens to the shrink-and-fade stage of ImageAnimator's sequence. It tags the view when the
 * stage starts, and swaps in the new image and restores opacity when it ends. If the stage is
 * cancelled, it resets scale, opacity and visibility.
 */
package com.eldatia.share.utils;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

final class ImageAnimatorListener implements Animator.AnimatorListener {

    final ImageView imageView;
    final int resId;

    ImageAnimatorListener(ImageView imageView, int resId) {
        this.imageView = imageView;
        this.resId = resId;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        if (imageView != null) {
            // Replaces any tag the view already had.
            imageView.setTag("has_start_tag");
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Alpha returns to 1 here because the following open stage animates only scale.
        imageView.setAlpha(1.0f);
        imageView.setImageResource(resId);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        // Puts the view back at full size and opacity so a cancelled swap does not leave it
        // invisible. The image itself is not changed.
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setScaleX(1.0f);
            imageView.setScaleY(1.0f);
            imageView.setAlpha(1.0f);
        }
    }
}
