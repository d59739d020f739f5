/*
 * Cleans up a finished FloatingView burst: on end or cancel it takes the animator's entry out of
 * animatorViews and queues the removal of the mapped view.
 */
package com.eldatia.share.ui.views;

import android.animation.Animator;
import android.view.View;

final class AnimatorEndListener implements Animator.AnimatorListener {
    final FloatingView owner;

    AnimatorEndListener(FloatingView floatingView) {
        owner = floatingView;
    }

    public final void onAnimationStart(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        // cancel() reports both cancel and end; the second call finds the entry already gone and
        // does nothing.
        View view = owner.animatorViews.remove(animator);
        if (view != null) {
            owner.removeViewAsync(view);
        }
    }

    public final void onAnimationCancel(Animator animator) {
        View view = owner.animatorViews.remove(animator);
        if (view != null) {
            owner.removeViewAsync(view);
        }
    }

    public final void onAnimationRepeat(Animator animator) {
    }
}
