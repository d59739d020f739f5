/*
 * Completes the restore animation. If moveAfterRestore is set, it moves the image to the stored
 * target with the coordinates truncated to ints. It then clears isAnimating so the click and
 * long-click guards pass input again.
 */
package com.eldatia.share.viewer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.eldatia.share.viewer.ViewerCallback;

final class RestoreEndListener extends AnimatorListenerAdapter {
    final ViewerCallback callback;
    final float targetX;
    final float targetY;
    final ScaleImageView view;

    RestoreEndListener(ScaleImageView scaleImageView, float targetX2, float targetY2) {
        this.callback = null;
        this.view = scaleImageView;
        this.targetX = targetX2;
        this.targetY = targetY2;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.view.moveAfterRestore) {
            // For example, targets of 10.7 and 20.2 move the image to 10, 20.
            this.view.moveImageTo((int) this.targetX, (int) this.targetY);
        }
        this.view.isAnimating = false;
        if (this.callback != null) {
            this.callback.onFinish();
        }
    }
}
