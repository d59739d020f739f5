/*
 * Sets window-level system UI state: content drawn behind the status bar, a light or dark status
 * bar style, leaving fullscreen, and holding sticky immersive mode. Flag changes go through
 * applySystemUiVisibility, which also asks the view to redo its insets. keepImmersive can install
 * an ImmersiveVisibilityListener that re-applies flags the system later clears.
 */
package com.eldatia.share.utils;

import android.graphics.Color;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import static android.view.View.SYSTEM_UI_FLAG_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
import static android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

public final class StatusBarUtils {
    /**
     * Does not hide the status bar. LAYOUT_STABLE and LAYOUT_FULLSCREEN only let content lay out
     * behind it, and the existing flags are kept by ORing. A null window or an API below 16 does
     * nothing.
     */
    public static void enableFullScreen(@Nullable Window window) {
        // Only api 16 and above supports full screen(immersive) mode
        if (window != null && VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {    // 查看api
            View decorView = window.getDecorView();

            applySystemUiVisibility(
                    decorView,
                    decorView.getSystemUiVisibility()
                            | SYSTEM_UI_FLAG_LAYOUT_STABLE    // 布局稳定
                            | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);    // 显示在全屏后边 防止顶部跳动
        }
    }

    /**
     * Clears only the window's FLAG_FULLSCREEN; the system UI visibility flags set elsewhere in
     * this class stay as they are.
     */
    public static void exitFullScreen(@Nullable Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 统一设置沉浸式时 状态栏（顶部）的显示模式
     *
     * @param isLightStyle 状态栏是否反色
     */
    public static void setStatusBarMode(@Nullable Window window, boolean isLightStyle) {
        // Only api 19 and above supports set status bar mode
        if (window != null && Build.VERSION.SDK_INT >= VERSION_CODES.KITKAT) {   // 查看api
            View decorView = window.getDecorView();

            // The flags are read before the window flags change, then written back with only the
            // light-status-bar bit adjusted.
            int flags = decorView.getSystemUiVisibility();

            // On API 19 and 20 the status bar becomes translucent. From API 21 that flag is
            // swapped for drawing the bar background in a transparent color.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            // The light-status-bar flag exists only from API 23, so isLightStyle has no effect on
            // older versions.
            if (VERSION.SDK_INT >= VERSION_CODES.M) {
                if (isLightStyle) {
                    flags = flags | SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags = flags & ~SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }

            applySystemUiVisibility(decorView, flags);
        }
    }

    /**
     * Clears fullscreen, using the window flag below API 16 and the UI flag from 16 up, and
     * applies the result. From API 19 it then decides whether to watch for visibility changes.
     * Because SYSTEM_UI_FLAG_FULLSCREEN was just cleared, keepFullScreen below is always false, so
     * the listener can only re-apply hidden navigation.
     */
    public static void keepImmersive(@Nullable Window window) {
        if (window != null) {
            View decorView = window.getDecorView();
            int flags = decorView.getSystemUiVisibility();

            if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                flags &= ~SYSTEM_UI_FLAG_FULLSCREEN;
            }

            applySystemUiVisibility(decorView, flags);

            // Only api 19 and above would re-enter immersive mode automatically
            if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
                final boolean keepFullScreen = (flags & SYSTEM_UI_FLAG_FULLSCREEN) != 0;
                final boolean keepHideNavigation = (flags & SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
                final boolean keepImmersiveSticky = (flags
                        & SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0;

                // Either branch replaces whatever visibility listener the decor view had before.
                if (!keepImmersiveSticky) {
                    // Nothing to do, let system decide
                    decorView.setOnSystemUiVisibilityChangeListener(null);
                } else {
                    // Listen and maintain system ui visibility
                    decorView.setOnSystemUiVisibilityChangeListener(
                            new ImmersiveVisibilityListener(
                                    decorView,
                                    keepFullScreen,
                                    keepHideNavigation));
                }
            }
        }
    }

    /**
     * Compatibility helper for {@link View#setSystemUiVisibility(int)}
     */
    static void applySystemUiVisibility(View decorView, int visibility) {
        decorView.setSystemUiVisibility(visibility);
        // Asks for insets again after the flags change: requestApplyInsets from API 20,
        // requestFitSystemWindows on 16 to 19, and nothing below 16.
        if (VERSION.SDK_INT >= VERSION_CODES.KITKAT_WATCH) {
            decorView.requestApplyInsets();
        } else if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
            decorView.requestFitSystemWindows();
        }


    }
}
