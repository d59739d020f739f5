/*
 * Window-insets listener for FitSidesRelativeLayout that hands the insets to the layout's
 * fitHelper. It returns the helper's result, or the original insets when the helper is not used or
 * returns null.
 */
package com.eldatia.share.ui.views;

import android.os.Build;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.WindowInsetsCompat;
import android.view.View;

final class FitSidesRelativeInsetsListener implements OnApplyWindowInsetsListener {
    final FitSidesRelativeLayout layout;


    FitSidesRelativeInsetsListener(FitSidesRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        WindowInsetsCompat newInsets = insetsCompat;

        // KITKAT_WATCH is API 20, where WindowInsets were introduced. On older devices the insets
        // pass through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            newInsets = this.layout.fitHelper.applyWindowInsets(insetsCompat);


        }
        // A null result from the helper falls back to the incoming insets, so the listener never
        // returns null.
        if (newInsets != null) {
            return newInsets;
        } else {
            return insetsCompat;
        }


    }
}
