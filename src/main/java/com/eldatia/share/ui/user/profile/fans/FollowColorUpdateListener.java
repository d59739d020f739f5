/*
 * Applies each animated colour frame to the follow button's background, so the animator must
 * produce Integer values or the cast fails. A GradientDrawable is recoloured in place, and both it
 * and the button are invalidated so the frame redraws. Any other background is replaced on every
 * frame by a new solid shape of that colour.
 */
package com.eldatia.share.ui.user.profile.fans;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

import com.eldatia.share.utils.ShapeDrawableUtils;

final class FollowColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FollowButton button;

    FollowColorUpdateListener(FollowButton followButton) {
        button = followButton;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Integer color = (Integer) animation.getAnimatedValue();
        Drawable drawable = button.getBackground();
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
            drawable.invalidateSelf();
            button.invalidate();

            Log.d("FollowButton", "instanceof");
        } else {
            ShapeDrawableUtils.createDefaultSolid(color).applyTo(button);
            Log.d("FollowButton", "not instanceof");
        }
    }
}
