/*
 * Animator listener that switches the FeedBackView to the state it was created with once the
 * animation finishes.
 */
package com.eldatia.share.ui.user.loginregister;

import android.animation.Animator;

final class FeedBackAnimatorListener implements Animator.AnimatorListener {
    final FeedBackView view;
    final int targetState;

    FeedBackAnimatorListener(FeedBackView view, int targetState) {
        this.view = view;
        this.targetState = targetState;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
    @Override
    public final void onAnimationEnd(Animator animator) {
        // Android also calls onAnimationEnd after onAnimationCancel, so a cancelled animation
        // still applies targetState.
        view.setVisibility(targetState, false);
    }
    @Override
    public final void onAnimationCancel(Animator animator) {
    }
    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
