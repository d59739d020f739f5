/*
 * Delayed task posted by HintAnimationController.show. When it fires it marks the owner's delay as
 * elapsed, starts the pending animator set unless it is already running, and clears the owner's
 * reference to this runnable.
 */
package com.eldatia.share.ui.detail.utils;

final class DelayStartRunnable implements Runnable {
    final HintAnimationController owner;

    DelayStartRunnable(HintAnimationController hintAnimationController) {
        this.owner = hintAnimationController;
    }

    @Override
    public final void run() {
        this.owner.delayElapsed = true;
        if (this.owner.animatorSet != null && !this.owner.animatorSet.isRunning()) {
            this.owner.animatorSet.start();
        }
        this.owner.delayRunnable = null;
    }
}
