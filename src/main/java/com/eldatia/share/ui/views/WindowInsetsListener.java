/*
 * Insets listener for FitSidesCoordinatorLayout that hands insets to its fitHelper on API 20 and
 * above and returns them unchanged on older versions.
 */
package com.eldatia.share.ui.views;

import android.os.Build;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    final FitSidesCoordinatorLayout layout;

    WindowInsetsListener(FitSidesCoordinatorLayout layout) {
        this.layout = layout;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsCompat newInsets = insets;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            newInsets = this.layout.fitHelper.applyWindowInsets(insets);
        }
        // A null result means no fit flag was on. The original insets are returned instead, so
        // this listener never yields null.
        return newInsets != null ? newInsets : insets;
    }
}
