/*
 * Removes the outgoing login view from its parent once its slide-out animation ends.
 */
package com.eldatia.share.ui.user.loginregister;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

final class ViewRemoveOnAnimEndListener implements Animator.AnimatorListener {
    final LoginViewSwitcher switcher;
    final View view;

    ViewRemoveOnAnimEndListener(LoginViewSwitcher switcher, View view) {
        this.switcher = switcher;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    /**
     * Animator.cancel also calls onAnimationEnd, so a cancelled slide still removes the view; the
     * view must still be attached to a ViewGroup at that point.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        ((ViewGroup) this.view.getParent()).removeView(this.view);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
