/*
 * Slides the switcher's view in from the right over 264 ms, the same length as the slide-out in
 * LoginViewSwitcher.
 */
package com.eldatia.share.ui.user.loginregister;

import android.animation.ObjectAnimator;
import android.view.View;

final class SlideInTask implements Runnable {
    final View view;
    final long duration;
    final LoginViewSwitcher switcher;

    SlideInTask(LoginViewSwitcher switcher, View view) {
        this.switcher = switcher;
        this.view = view;
        this.duration = 264;
    }

    @Override
    public final void run() {
        // Starts one view-width to the right; the target is the switcher's current view at run
        // time, while the width comes from the view passed in.
        ObjectAnimator ani = ObjectAnimator.ofFloat(this.switcher.view, View.TRANSLATION_X, new float[]{(float) this.view.getWidth(), 0.0f});
        ani.addListener(new SlideInAnimatorListener(this));
        ani.setDuration(this.duration);
        ani.start();
    }
}
