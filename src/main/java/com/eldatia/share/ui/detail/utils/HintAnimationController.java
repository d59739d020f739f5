/*
 * Starts a hint animation on an ImageView after a delay, three seconds by default. show replaces
 * any running animator set with a new one from ImageAnimator and posts one reusable
 * DelayStartRunnable through ThreadUtils. When that runnable fires it starts the set and sets
 * delayElapsed. cancelDelay drops only the pending start, while stop also cancels a running set.
 */
package com.eldatia.share.ui.detail.utils;

import android.animation.AnimatorSet;
import android.widget.ImageView;

import com.eldatia.share.utils.ImageAnimator;

import java.util.concurrent.TimeUnit;

import sg.bigo.common.ThreadUtils;

public class HintAnimationController {
    public static final long   DELAY_MILLIS  = TimeUnit.SECONDS.toMillis(3);
    AnimatorSet animatorSet;
    Runnable    delayRunnable;
    boolean     delayElapsed;

    public final boolean isDelayElapsed() {
        return this.delayElapsed;
    }

    public void cancelDelay() {
        if (this.delayRunnable != null) {
            ThreadUtils.removeCallbacks(this.delayRunnable);
            this.delayRunnable = null;
        }
    }

    public final void show(ImageView imageView, int type) {
        if (imageView != null) {
            // Calling show again restarts the wait: the old set is cancelled and the same runnable
            // is removed and posted again, so at most one start stays pending.
            if (this.animatorSet != null && this.animatorSet.isRunning()) {
                this.animatorSet.cancel();
            }
            this.animatorSet = ImageAnimator.createAnimatorSet(imageView, type);
            if (this.delayRunnable != null) {
                ThreadUtils.removeCallbacks(this.delayRunnable);
            } else {
                this.delayRunnable = new DelayStartRunnable(this);
            }
            ThreadUtils.postDelayed(this.delayRunnable, getDelay());
        }
    }

    /**
     * Subclasses can override this to change how long the set waits before it starts.
     */
    protected long getDelay() {
        return DELAY_MILLIS;
    }

    public void stop() {
        if (this.animatorSet != null && this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
            this.animatorSet = null;
        }
        if (this.delayRunnable != null) {
            ThreadUtils.removeCallbacks(this.delayRunnable);
            this.delayRunnable = null;
        }
    }
}
