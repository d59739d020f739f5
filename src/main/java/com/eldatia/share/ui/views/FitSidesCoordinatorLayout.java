/*
 * CoordinatorLayout that hands inset handling for each side to a FitSidesConsumer built from its
 * XML attributes. Legacy fitSystemWindows calls go to the helper first and reach the superclass
 * only when the helper returns false. Inset dispatch through ViewCompat goes to a
 * WindowInsetsListener bound to this view. The public setters forward to the helper to choose
 * which sides are fitted and which are consumed.
 */
package com.eldatia.share.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

public class FitSidesCoordinatorLayout extends CoordinatorLayout {
    FitSidesConsumer fitHelper;

    public FitSidesCoordinatorLayout(@NonNull Context context) {
        this(context, null);
    }

    public FitSidesCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSidesCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Created in the constructor, before the listener is registered, because fitSystemWindows
        // and every setter use it without a null check.
        fitHelper = FitSidesConsumer.create(this, context, attrs);

        android.support.v4.view.ViewCompat.setOnApplyWindowInsetsListener(this, new WindowInsetsListener(this));
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Short-circuits: when the helper reports the insets as consumed, super.fitSystemWindows
        // is not called.
        return fitHelper.consumesInsets(insets) || super.fitSystemWindows(insets);
    }

    /**
     * Each fit and consume setter forwards to the helper's matching setter, so the helper holds
     * all per-side state.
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
