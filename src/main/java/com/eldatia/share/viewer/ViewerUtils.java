package com.eldatia.share.viewer;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen measures for the picture viewer.
 */
public final class ViewerUtils {

    private ViewerUtils() {
    }

    /** The display's full size in pixels. */
    public static Point getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the areas of the system bars, unlike getMetrics. It exists from
        // API 17 on.
        manager.getDefaultDisplay().getRealMetrics(metrics);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** Height of the system navigation bar, 0 where the platform gives none. */
    public static int getNavigationBarHeight(Context context) {
        // A zero id means the platform defines no such dimen. Only the resource's value is read,
        // not whether a bar is shown.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
