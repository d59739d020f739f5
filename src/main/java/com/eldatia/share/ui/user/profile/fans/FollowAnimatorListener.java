/*
 * When the follow button's animation ends, restores the button's original size and removes it from
 * layout with GONE. Only the end event acts; Animator also calls onAnimationEnd after a cancel, so
 * a cancelled run ends the same way.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.animation.Animator;
import android.view.View;

final class FollowAnimatorListener implements Animator.AnimatorListener {
    final FollowButton button;

    FollowAnimatorListener(FollowButton button) {
        this.button = button;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        FollowButton.restoreOriginalSize(button);
        button.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
