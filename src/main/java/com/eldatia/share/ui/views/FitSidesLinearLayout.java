/*
 * LinearLayout that passes system-window insets to a FitSidesConsumer configured from XML
 * attributes. fitSystemWindows asks the helper first and falls back to LinearLayout only when the
 * helper does not consume them. Inset callbacks from ViewCompat are routed to a
 * FitSidesLinearInsetsListener. The setters forward per-side fit and consume choices to the same
 * helper.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FitSidesLinearLayout extends LinearLayout {
    FitSidesConsumer fitHelper;

    public FitSidesLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public FitSidesLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSidesLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must exist before any inset dispatch, because fitSystemWindows calls it unconditionally.
        fitHelper = FitSidesConsumer.create(this, context, attrs);

        // Registered after the helper is built, so the listener can reach a configured helper
        // through this view.
        android.support.v4.view.ViewCompat.setOnApplyWindowInsetsListener(this, new FitSidesLinearInsetsListener(this));
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The superclass runs only when the helper returns false, which avoids applying the insets
        // twice.
        return fitHelper.consumesInsets(insets) || super.fitSystemWindows(insets);
    }

    /**
     * Fit setters choose the sides to apply, and the Consumed setters choose the sides to consume.
     * Both only update the helper.
     */
    public void setFitTop(boolean fitTop) {
        this.fitHelper.setFitTop(fitTop);
    }

    public void setFitBottom(boolean fitBottom) {
        this.fitHelper.setFitBottom(fitBottom);
    }

    public void setFitLeft(boolean fitLeft) {
        this.fitHelper.setFitLeft(fitLeft);
    }

    public void setFitRight(boolean fitRight) {
        this.fitHelper.setFitRight(fitRight);
    }

    public void setTopFitConsumed(boolean consumeTop) {
        this.fitHelper.setConsumeTop(consumeTop);
    }

    public void setBottomFitConsumed(boolean consumeBottom) {
        this.fitHelper.setConsumeBottom(consumeBottom);
    }

    public void setLeftFitConsumed(boolean consumeLeft) {
        this.fitHelper.setConsumeLeft(consumeLeft);
    }

    public void setRightFitConsumed(boolean consumeRight) {
        this.fitHelper.setConsumeRight(consumeRight);
    }
}
