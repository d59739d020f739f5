package com.eldatia.share.ui.user.profile;

import android.view.View;
import android.view.animation.Animation;

/**
 * Set visibility of view to {@link View#GONE} at the end of animation.
 *
 */
final class HideOnAnimationEnd implements Animation.AnimationListener {
    final View view;

    HideOnAnimationEnd(View view) {
        this.view = view;
    }
    public final void onAnimationStart(Animation animation) {}

    public final void onAnimationEnd(Animation animation) {
        // Hides the view unless another animation is now attached to it, so an animation
        // that was replaced does not hide the view.
        Animation current = view.getAnimation();
        if (current == null || current == animation) {
            this.view.setVisibility(View.GONE);
        }
    }

    public final void onAnimationRepeat(Animation animation) {}
}
