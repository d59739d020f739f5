/*
 * Tracks an AlbumView animation: start clears animEnded, and the first end after a start detaches
 * the listeners, drops the animator set and commits targetState as currentState.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AlbumAnimatorListener extends AnimatorListenerAdapter {
    final AlbumView view;

    AlbumAnimatorListener(AlbumView albumView) {
        this.view = albumView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.view.animEnded = false;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The flag makes a repeated end callback, with no new start in between, skip the teardown.
        if (!this.view.animEnded) {
            this.view.animatorSet.removeAllListeners();
            this.view.animatorSet.clone();
            this.view.animatorSet = null;
            this.view.currentState = this.view.targetState;
        }
        this.view.animEnded = true;
    }
}
