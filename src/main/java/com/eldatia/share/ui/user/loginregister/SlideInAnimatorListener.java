package com.eldatia.share.ui.user.loginregister;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the new login view, added hidden, as its slide-in starts.
 */
final class SlideInAnimatorListener extends AnimatorListenerAdapter {
    final SlideInTask task;

    SlideInAnimatorListener(SlideInTask task) {
        this.task = task;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Runs on start rather than on end, so the view turns visible only once its slide has
        // begun.
        task.view.setVisibility(View.VISIBLE);
    }
}
