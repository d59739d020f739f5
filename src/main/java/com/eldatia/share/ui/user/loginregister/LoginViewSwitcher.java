/*
 * Swaps the single login view shown in a FrameLayout, asking a LoginViewHost to build each view.
 * attachView gives the first, unanimated display; switchTo replaces the host, slides the old view
 * out to the left and slides the new one in from the right. The view field holds the latest
 * created view and is read later by SlideInTask.
 */
package com.eldatia.share.ui.user.loginregister;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

public final class LoginViewSwitcher {
    private LoginViewHost listener;
    View view;

    public final void setListener(LoginViewHost listener) {
        this.listener = listener;
    }

    public final void attachView(FrameLayout parent) {
        // Does nothing when a view already exists or no host is set; a host that returns null
        // leaves view null, so a later call tries again.
        if (this.view == null && this.listener != null) {
            this.view = this.listener.createView();
            if (this.view != null) {
                parent.addView(this.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public final void switchTo(LoginViewHost listener, FrameLayout parent) {
        // Passing the current host again does nothing, so the animation is not restarted.
        if (this.listener != listener) {
            this.listener = listener;
            // With nothing shown yet there is nothing to slide out, so the new host's view is
            // attached directly.
            if (this.view == null) {
                attachView(parent);
                return;
            }
            Animator ani;
            // slide the current view out to the left, then remove it
            if (this.view.getParent() != null) {
                View pv = this.view;
                ani = ObjectAnimator.ofFloat(this.view, View.TRANSLATION_X, new float[]{0.0f, (float) (-pv.getWidth())});
                ani.setDuration(264);
                ani.addListener(new ViewRemoveOnAnimEndListener(this, pv));
                ani.start();
            }
            // add the new view hidden and slide it in shortly after
            if (this.listener != null) {
                this.view = this.listener.createView();
                View v = this.view;
                if (v != null) {
                    v.setVisibility(View.INVISIBLE);
                    parent.addView(v);
                    // The 198 ms delay against the 264 ms slide-out starts the new view moving in
                    // while the old one still has 66 ms to go.
                    v.postDelayed(new SlideInTask(this, v), 198);
                }
            }
        }
    }

    public interface LoginViewHost {
        @NonNull
        LoginEntry getEntry();

        void onHide();

        void saveState(Bundle bundle);

        View createView();

        void restoreState(Bundle bundle);

        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface SubLoginViewHost extends LoginViewHost {}
}
