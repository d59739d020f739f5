/*
 * Adds a stored global-layout listener to the activity's decor view when told the keyboard is
 * hidden, and removes it when told the keyboard is shown. Each call does nothing unless the
 * activity, its window and its decor view exist.
 */
package com.eldatia.share.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.eldatia.share.ui.AppBaseActivity;

public final class LayoutChangeTracker extends KeyboardHeightObserver {

    private AppBaseActivity activity;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public void notifyKeyboardHidden() {
        if (this.activity != null && this.activity.getWindow() != null && this.activity.getWindow().getDecorView() != null && this.layoutListener != null) {
            this.activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        }
    }

    @TargetApi(16)
    public void notifyKeyboardShown() {
        // removeOnGlobalLayoutListener is available only from API 16 (Jelly Bean), hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && this.activity != null && this.activity.getWindow() != null && this.activity.getWindow().getDecorView() != null) {
            this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }
    }

    protected LayoutChangeTracker() {
        super(null);
    }
}
