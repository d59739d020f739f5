/*
 * Tells whether a vertical scroll offset equals the status bar height, and caches that height
 * after the first lookup.
 */
package com.eldatia.share.utils;

import android.content.Context;

import com.eldatia.share.R;

import sg.bigo.log.LogDelegate;

public final class BarUtil {

    private static int statusBarHeight = 0;

    /**
     * Reads the platform status_bar_height dimension, or the app's own dimension when the platform
     * has none. The value is cached in statusBarHeight, so later calls with any context return the
     * first result. Synchronized so concurrent first calls do not race on the cache.
     */
    private static synchronized int getStatusBarHeight(Context context) {
        if (statusBarHeight > 0) return statusBarHeight;
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        int height;
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            height = context.getResources().getDimensionPixelSize(R.dimen.reco_status_bar_height);
        }
        statusBarHeight = height;
        return statusBarHeight;
    }

    /**
     * Compares the absolute value, so an offset of -72 matches a 72-pixel bar just as +72 does.
     */
    public static boolean isStatusBarChange(int verticalOffset, Context context) {
        boolean isStatusBarChange = Math.abs(verticalOffset) == getStatusBarHeight(context);
        LogDelegate.info("BarUtil", "isStatusBarChange = " + isStatusBarChange);
        return isStatusBarChange;
    }
}
