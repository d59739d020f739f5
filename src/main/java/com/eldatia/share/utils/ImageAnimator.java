/*
 * Builds a three-stage animation that swaps an ImageView's picture. The view shrinks and fades
 * out, its image is switched when that stage ends, it grows back, and then its scale pulses.
 */
package com.eldatia.share.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public final class ImageAnimator {

    public static AnimatorSet createAnimatorSet(ImageView imageView, int resId) {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator closeAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)).setDuration(250L);
        // ImageAnimatorListener sets resId and restores alpha when this stage ends, so the next
        // stage grows the new image. The open stage animates only scale, which is why alpha must
        // be reset there.
        closeAnimator.addListener(new ImageAnimatorListener(imageView, resId));
        ObjectAnimator openAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView,
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f)).setDuration(250L);
        openAnimator.setInterpolator(new LinearInterpolator());
        // Counts from 0 to 1200 over 1200 ms, and ScaleAnimatorUpdateListener maps the value to a
        // dip and recovery. Two repeats in RESTART mode make three pulses, 3600 ms after the 500
        // ms swap.
        ValueAnimator zoomAnim = ValueAnimator.ofInt(0, 1200);
        zoomAnim.setDuration(1200L);
        zoomAnim.addUpdateListener(new ScaleAnimatorUpdateListener(imageView));
        zoomAnim.setRepeatMode(ValueAnimator.RESTART);
        zoomAnim.setRepeatCount(2);
        set.playSequentially(closeAnimator, openAnimator, zoomAnim);
        // The set is returned without being started; the caller starts it.
        return set;
    }
}
