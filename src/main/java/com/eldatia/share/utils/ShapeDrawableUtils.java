/*
 * Builds rounded GradientDrawable backgrounds from color resources, with sizes given in dp. Each
 * drawable is wrapped in a DrawableHolder, whose applyTo installs it as a view's background and
 * makes the view clickable and focusable. A resource argument equal to strokeColorNone or
 * solidColorNone (both -1) means "no color", so the stroke or fill is skipped.
 * createPressableBackground combines two alpha variants of the same fill into a StateListDrawable
 * that dims while pressed.
 */
package com.eldatia.share.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.eldatia.share.R;

import sg.bigo.common.AppContextHolder;

public final class ShapeDrawableUtils {
    /**
     * These sentinels are compared against color resource ids. They are public and mutable, so
     * changing one changes which argument means "none" for every caller.
     */
    public static int strokeColorNone = -1;
    public static int solidColorNone = -1;

    public static final class DrawableHolder {
        Drawable drawable;

        public DrawableHolder(Drawable drawable) {
            this.drawable = drawable;
        }

        /**
         * Making the view clickable lets a state-list background receive the pressed state even
         * when the view has no click listener.
         */
        public final void applyTo(View v) {
            v.setClickable(true);
            v.setFocusable(true);
            ViewCompat.setBackground(v, this.drawable);
        }
    }

    private static int dpToPx(float dpValue) {
        // Rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5 + 0.5, which truncates to 6.
        return (int) ((AppContextHolder.getContext().getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    private static boolean hasSolidColor(int solidColor) {
        return solidColor != solidColorNone;
    }

    private static DrawableHolder createAlphaShape(float alpha, int solidColorRes) {
        GradientDrawable backgroundDrawableNormal = new GradientDrawable();
        // An alpha outside 0 to 1 yields a bare drawable with no alpha, corner radius or fill.
        if (alpha >= 0.0f && alpha <= 1.0f) {
            // Alpha 0.5 becomes 127 after truncation.
            backgroundDrawableNormal.setAlpha((int) (255.0f * alpha));
            backgroundDrawableNormal.setCornerRadius((float) dpToPx(2.0f));
            if (hasSolidColor(solidColorRes)) {
                backgroundDrawableNormal.setColor(ContextCompat.getColor(AppContextHolder.getContext(), solidColorRes));
            }
        }
        return new DrawableHolder(backgroundDrawableNormal);
    }

    public static DrawableHolder createSolid(int solidColorRes, float radius) {
        GradientDrawable shape = new GradientDrawable();
        if (hasSolidColor(solidColorRes)) {
            shape.setColor(ContextCompat.getColor(AppContextHolder.getContext(), solidColorRes));
        }
        // Shape 0 is GradientDrawable's rectangle; the corner radius rounds its corners.
        shape.setShape(0);
        shape.setCornerRadius((float) dpToPx(radius));
        return new DrawableHolder(shape);
    }

    /**
     * Takes an already resolved color value, not a resource id, so no sentinel check applies.
     */
    public static DrawableHolder createDefaultSolid(int defaultColor) {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(defaultColor);
        backgroundDrawable.setShape(0);
        backgroundDrawable.setCornerRadius((float) dpToPx(2.0f));
        return new DrawableHolder(backgroundDrawable);
    }

    public static DrawableHolder createBordered(int strokeColorRes, float strokeWidth) {
        // Starts from a white fill with 6 dp corners, then adds a stroke of the given dp width
        // unless the color equals strokeColorNone.
        GradientDrawable shape = (GradientDrawable) createSolid(R.color.white, 6.0f).drawable;
        if (strokeColorRes != strokeColorNone) {
            shape.setStroke(dpToPx(strokeWidth), ContextCompat.getColor(AppContextHolder.getContext(), strokeColorRes));
        }
        return new DrawableHolder(shape);
    }

    public static DrawableHolder createPressableBackground(int solidColorRes) {
        Drawable backgroundDrawableNormal = createAlphaShape(1.0f, solidColorRes).drawable;
        Drawable backgroundDrawablePressed = createAlphaShape(0.5f, solidColorRes).drawable;
        StateListDrawable ssd = new StateListDrawable();
        // The pressed entry goes first because StateListDrawable uses the first matching entry,
        // and the empty state set added after it matches every state. The instanceof checks only
        // skip null drawables.
        if (backgroundDrawablePressed instanceof Drawable) {
            ssd.addState(new int[]{16842919}, backgroundDrawablePressed);
        }
        if (backgroundDrawableNormal instanceof Drawable) {
            ssd.addState(new int[0], backgroundDrawableNormal);
        }
        return new DrawableHolder(ssd);
    }
}
