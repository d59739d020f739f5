/*
 * Holds per-side fit and consume flags for a host view and turns window insets into padding on
 * that view. The flags come from XML attributes in create or from the setters, and each setter
 * asks the view to re-dispatch insets only when a flag actually changes. Insets arrive either as a
 * Rect through consumesInsets or as WindowInsetsCompat through applyWindowInsets; both go through
 * applyPadding, which sets padding only when a fit flag is on. The consume flags decide whether
 * insets are reported as used up or passed on with some values zeroed.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;

import com.eldatia.share.R;

public final class FitSidesConsumer {
    /**
     * Consume flags decide whether applied insets are reported as used up instead of being passed
     * on.
     */
    private boolean consumeLeft;
    private boolean consumeRight;
    private boolean consumeTop;
    private boolean consumeBottom;
    /**
     * Fit flags: each one that is on lets one incoming inset value become padding on the host
     * view.
     */
    private boolean fitTop;
    private boolean fitRight;
    private boolean fitLeft;
    private boolean fitBottom;
    /**
     * Host view that receives padding and inset requests. It may be null, in which case
     * requestInsets does nothing.
     */
    private View view;

    private FitSidesConsumer() {
    }

    /**
     * This is the only way to build an instance, since the constructor is private. With null attrs
     * every flag is false, which is also each attribute's default, so a view with no XML
     * attributes gets no inset padding.
     */
    public static FitSidesConsumer create(View hostView, @NonNull Context context,
                                          @Nullable AttributeSet attrs) {

        final FitSidesConsumer c = new FitSidesConsumer();
        c.view = hostView;
        if (attrs == null) {
            c.fitLeft = false;
            c.fitTop = false;
            c.fitRight = false;
            c.fitBottom = false;
            c.consumeLeft = false;
            c.consumeTop = false;
            c.consumeRight = false;
            c.consumeBottom = false;
        } else {
            // Reads the eight flags by index from the styleable array. The TypedArray is recycled
            // right after reading so the framework can reuse it.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FitSidesConsumer);
            c.fitLeft = a.getBoolean(4, false);
            c.fitTop = a.getBoolean(1, false);
            c.fitRight = a.getBoolean(2, false);
            c.fitBottom = a.getBoolean(3, false);
            c.consumeLeft = a.getBoolean(7, false);
            c.consumeTop = a.getBoolean(0, false);
            c.consumeRight = a.getBoolean(5, false);
            c.consumeBottom = a.getBoolean(6, false);
            a.recycle();
        }
        return c;
    }


    /**
     * Each setter requests a new insets pass only when its value changes, so setting the same
     * value repeatedly does no layout work.
     */
    public final void setFitLeft(boolean fitLeft) {
        if (this.fitLeft != fitLeft) {
            this.fitLeft = fitLeft;
            requestInsets();
        }
    }

    public final void setFitTop(boolean fitTop) {
        if (this.fitTop != fitTop) {
            this.fitTop = fitTop;
            requestInsets();
        }
    }

    public final void setFitRight(boolean fitRight) {
        if (this.fitRight != fitRight) {
            this.fitRight = fitRight;
            requestInsets();
        }
    }

    public final void setFitBottom(boolean fitBottom) {
        if (this.fitBottom != fitBottom) {
            this.fitBottom = fitBottom;
            requestInsets();
        }
    }

    public final void setConsumeLeft(boolean consumeLeft) {
        if (this.consumeLeft != consumeLeft) {
            this.consumeLeft = consumeLeft;
            requestInsets();
        }
    }

    public final void setConsumeTop(boolean consumeTop) {
        if (this.consumeTop != consumeTop) {
            this.consumeTop = consumeTop;
            requestInsets();
        }
    }

    public final void setConsumeRight(boolean consumeRight) {
        if (this.consumeRight != consumeRight) {
            this.consumeRight = consumeRight;
            requestInsets();
        }
    }

    public final void setConsumeBottom(boolean consumeBottom) {
        if (this.consumeBottom != consumeBottom) {
            this.consumeBottom = consumeBottom;
            requestInsets();
        }
    }

    /**
     * Re-dispatches insets so the new flags take effect. It uses requestApplyInsets on API 20 and
     * above and requestFitSystemWindows on API 16 to 19. It does nothing on older versions or when
     * there is no host view.
     */
    private void requestInsets() {
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                view.requestApplyInsets();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.requestFitSystemWindows();
            }
        }
    }

    // === consume insets === //

    /**
     * Applies padding for the given insets and tells whether they should be consumed.
     */
    public final boolean consumesInsets(Rect inOutInsets) {
        // applyPadding returns true whenever any fit flag is on, not whether the padding differs
        // from before. The Rect is only read, never modified.
        final boolean valuesChanged = applyPadding(inOutInsets.left, inOutInsets.top,
                inOutInsets.right, inOutInsets.bottom);
        // The result is true only with at least one fit flag and at least one consume flag. For
        // example, fitTop alone gives false, while fitTop plus consumeBottom gives true.
        return valuesChanged && (consumeLeft || consumeTop || consumeRight || consumeBottom);
    }

    /**
     * Returns null when no fit flag is set, leaving the view's padding untouched, so callers must
     * fall back to the original insets. Otherwise the padding is applied first, and the returned
     * insets depend on the consume flags.
     */
    @Nullable
    @RequiresApi(20)
    public final WindowInsetsCompat applyWindowInsets(WindowInsetsCompat insets) {
        WindowInsetsCompat newInsets = insets;
        final int left = insets.getSystemWindowInsetLeft();
        final int top = insets.getSystemWindowInsetTop();
        final int right = insets.getSystemWindowInsetRight();
        final int bottom = insets.getSystemWindowInsetBottom();

        if (applyPadding(left, top, right, bottom)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and above, a copy is built in which each of the four values is zeroed
                // when its paired fit and consume flags are both on. The other values keep what
                // came in.
                newInsets = insets.replaceSystemWindowInsets(fitRight && consumeRight ? 0 : left,
                        fitLeft && consumeLeft ? 0 : top,
                        fitBottom && consumeBottom ? 0 : right,
                        fitTop && consumeTop ? 0 : bottom);
            } else if (consumeRight || consumeLeft || consumeBottom || consumeTop) {
                // Below API 21 there is no per-side path, so any consume flag consumes every
                // system window inset at once.
                newInsets = insets.consumeSystemWindowInsets();
            }
        } else {
            // No fit flag is set, so null signals that nothing was applied.
            newInsets = null;
        }
        return newInsets;
    }

    /**
     * Returns true when any of the four fit flags is on. Each flag that is off zeroes one of the
     * incoming values before they are used as padding.
     */
    private boolean applyPadding(int left, int top, int right, int bottom) {
        boolean consumed = false;
        if (fitLeft) {
            consumed = true;
        } else {
            top = 0;
        }
        if (fitTop) {
            consumed = true;
        } else {
            bottom = 0;
        }
        if (fitRight) {
            consumed = true;
        } else {
            left = 0;
        }
        if (fitBottom) {
            consumed = true;
        } else {
            right = 0;
        }
        // Padding is written only when some fit flag is on, so with all fit flags off the view
        // keeps the padding it already had.
        if (consumed) {
            view.setPadding(left, top, right, bottom);
        }
        return consumed;
    }
}
