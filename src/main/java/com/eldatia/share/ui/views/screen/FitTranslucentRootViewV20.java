/*
 * Root frame that strips the top, left and right system window insets so only the bottom inset
 * reaches the default handling. Both paths do this: the legacy fitSystemWindows path and the newer
 * window-insets path.
 */
package com.eldatia.share.ui.views.screen;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class FitTranslucentRootViewV20 extends FrameLayout {

    public FitTranslucentRootViewV20(@NonNull Context context,
                                     @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FitTranslucentRootViewV20(@NonNull Context context, @Nullable
            AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The caller's Rect is changed in place, e.g. insets (0, 24, 0, 48) as left, top,
            // right, bottom become (0, 0, 0, 48).
            insets.top = insets.left = insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // On API 20 and up, a copy keeps only the bottom inset, e.g. a 48 px navigation bar,
            // before the default handling runs.
            return super.onApplyWindowInsets(windowInsets
                    .replaceSystemWindowInsets(0, 0, 0, windowInsets.getSystemWindowInsetBottom()));
        }
        // Below API 20 the insets are returned unchanged and the default handling is skipped.
        return windowInsets;
    }
}
