/*
 * Converts density-independent units to pixels and measures screen, action bar and status bar
 * sizes, reading display metrics mostly from the application context held by AppContextHolder. The
 * status bar height is looked up in three steps: the window's visible frame first, then a
 * reflective lookup of an internal dimension, then the public resource identifier. Each later step
 * runs only while the height is still zero, so the first non-zero answer wins.
 */
package sg.bigo.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Window;


public final class DisplayUtils {
    private static float cachedDensity = -1.0f;
    @NonNull
    private static volatile Point[] screenPoints = new Point[2];

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 3dp at
        // density 1.5 is 4.5, plus 0.5 gives 5; 10dp at 1.5 is 15.0, plus 0.5 truncates to 15.
        return (int) ((dp * AppContextHolder.getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int getActionBarAndStatusBarHeight(Activity activity) {
        int actionBarHeight = getActionBarHeight(activity);
        // The status bar height is added only on KitKat and later; earlier versions get the action
        // bar height alone.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? actionBarHeight + getWindowStatusBarHeight(activity.getWindow()) : actionBarHeight;
    }

    public static int getActionBarHeight(Context context) {
        TypedValue typedValue = new TypedValue();
        // Returns 0 when the theme does not define actionBarSize; otherwise the packed dimension
        // in data is converted to whole pixels with the app's display metrics.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * The float is truncated toward zero: a result of 20.8 pixels is returned as 20.
     */
    public static int getDefaultTextSizePx() {
        // 16sp scaled by the user's font scale.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0f, AppContextHolder.getContext().getResources().getDisplayMetrics());
    }

    public static int getScreenHeight() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return AppContextHolder.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static float dipToPx(float dip) {
        // Unlike dpToPx, this uses the system resources' metrics rather than the app context and
        // returns an unrounded float.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, Resources.getSystem().getDisplayMetrics());
    }

    public static int getStatusBarHeight(Activity activity) {
        return getWindowStatusBarHeight(activity.getWindow());
    }

    public static int getWindowStatusBarHeight(Window window) {
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is the space taken above the content by the status
        // bar; a zero here sends the code to the two fallbacks below.
        int height = rect.top;
        if (height == 0) {
            // look up the internal status bar dimension by reflection
            try {
                Class cls = Class.forName("com.android.internal.R$dimen");
                Object instance = cls.newInstance();
                // The field holds a resource id, not a pixel size, so it is read via its string
                // form and then resolved to pixels on the next line.
                height = Integer.parseInt(cls.getField("status_bar_height").get(instance).toString());
                height = AppContextHolder.getContext().getResources().getDimensionPixelSize(height);
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException | SecurityException | NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if (height == 0) {
            // getIdentifier gives 0 when no such dimension exists, in which case the height stays
            // 0 and 0 is returned.
            int identifier = AppContextHolder.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                height = AppContextHolder.getContext().getResources().getDimensionPixelSize(identifier);
            }
        }
        return height;
    }
}
