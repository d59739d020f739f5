/*
 * Ease-out interpolator. For example, input 0.5 gives t = -0.5 and t^5 = -0.03125, for an output
 * of 0.96875, so most of the motion happens early; inputs 0 and 1 map to 0 and 1.
 */
package com.eldatia.share.ui.views;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out: (t - 1)^5 + 1.
 */
final class QuintEaseOutInterpolator implements Interpolator {
    QuintEaseOutInterpolator() {
    }

    @Override
   public final float getInterpolation(float input) {
        float t = input - 1.0f;
        return ((((t * t) * t) * t) * t) + 1.0f;
    }
}
