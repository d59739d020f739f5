/*
 * Re-applies the fullscreen and hidden-navigation flags when the system clears them, for windows
 * that keepImmersive found in sticky immersive mode. Each change event is checked against the
 * flags to keep, and only the missing ones are added back. The decor view is updated only when at
 * least one flag was missing.
 */
package com.eldatia.share.utils;

import android.view.View;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

final class ImmersiveVisibilityListener implements
        View.OnSystemUiVisibilityChangeListener {

    final View decorView;
    final boolean keepFullScreen;
    final boolean keepHideNavigation;

    ImmersiveVisibilityListener(
            View decorView, boolean keepFullScreen, boolean keepHideNavigation) {
        this.decorView = decorView;
        this.keepFullScreen = keepFullScreen;
        this.keepHideNavigation = keepHideNavigation;
    }

    @Override
    public final void onSystemUiVisibilityChange(int newVisibility) {
        boolean needApply = false;
        // Starts from the view's current flags and only ORs bits in, so flags that are already set
        // stay as they are.
        int flags = decorView.getSystemUiVisibility();

        if (keepFullScreen && (newVisibility & SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            flags |= SYSTEM_UI_FLAG_FULLSCREEN;
            needApply = true;
        }

        if (keepHideNavigation && (newVisibility & SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            flags |= SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            needApply = true;
        }

        // Skipping the call when nothing was missing avoids an extra insets request.
        if (needApply) {
            StatusBarUtils.applySystemUiVisibility(decorView, flags);
        }
    }
}
