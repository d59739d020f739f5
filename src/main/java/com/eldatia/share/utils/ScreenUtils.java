/*
 * Static screen and window helpers: dp-to-pixel conversion from the system display density, screen
 * size queries through WindowManager, video aspect checks, clipboard copy, status bar height
 * lookup and window sizing. Some results are cached in static fields on first use, namely the
 * screen size for isTallScreen and the model check for shouldAllowRotation; none of these caches
 * is synchronized.
 */
package com.eldatia.share.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.lang.reflect.Field;

import sg.bigo.common.AppContextHolder;

public final class ScreenUtils {

    /**
     * Zero means not yet measured; isTallScreen fills both fields on its first call.
     */
    private static int screenHeight = 0;
    private static int screenWidth = 0;
    private static float cachedDensity = -1.0F;
    /**
     * Together with nexusRotationAllowed, records the model check so Build.MODEL is compared only
     * once.
     */
    private static boolean nexusChecked = false;
    private static boolean nexusRotationAllowed = true;

    /**
     * Caps very wide sources at a 24:10 ratio and scales other landscape sources by their own
     * ratio; portrait sources keep curHeight.
     */
    public static int adjustHeightForRatio(int originWidth, int originHeight, int curHeight) {
        // The products avoid division; example: width 1920 and height 720 give 19200 > 17280, so
        // curHeight 1080 becomes 1080*10/24 = 450.
        if (originWidth * 10 > originHeight * 24) {
            return curHeight * 10 / 24;
        }
        if (originWidth >= originHeight) {
            // Example: 1280x720 gives 12800, not above 17280, so the result is 1080*720/1280 = 607
            // after integer truncation.
            return curHeight * originHeight / originWidth;
        }
        return curHeight;
    }

    /**
     * Cross-multiplies instead of dividing, so a zero video dimension causes no division error; 25
     * dp is added to screenWidth before the comparison.
     */
    public static boolean isTallScreen(int videoWidth, int videoHeight) {
        if (screenWidth <= 0 || screenHeight <= 0) {
            screenWidth = getRealScreenHeight(AppContextHolder.getContext());
            screenHeight = getScreenWidth(AppContextHolder.getContext());
        }
        return screenHeight * videoHeight >
                (screenWidth + dpToPx(25)) * videoWidth;
    }

    public static ImageView.ScaleType chooseScaleType(float videoRatio, float threshold) {
        // Ratios strictly below the threshold are fitted to the start; equal or higher ratios are
        // center-cropped.
        if (videoRatio < threshold) {
            return ImageView.ScaleType.FIT_START;
        }
        return ImageView.ScaleType.CENTER_CROP;
    }

    /**
     * Uses the system density and truncates toward zero; example: density 2.625 and 25 dp give
     * 65.625, returned as 65.
     */
    public static int dpToPx(int dp) {
        return (int) (((float) dp) * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPxDouble(double dp) {
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    /**
     * Returns an unrounded float, unlike dpToPx, through TypedValue.applyDimension.
     */
    public static float dipToPxFloat(float dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * A fixed 14 dp in pixels at the system density, e.g. 42.0 at density 3.0.
     */
    public static float getDefaultTextSize() {
        return 14.0F * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * getWidth and getHeight on the default display give the app area size, which can exclude
     * system decorations, unlike getRealScreenHeight.
     */
    public static int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public static int getRealScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        // getRealSize exists only from API 17; the larger of the two heights is kept, so on older
        // devices the result is the app height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point realOutPoint = new Point();
            display.getRealSize(realOutPoint);
            outPoint.y = Math.max(realOutPoint.y, outPoint.y);
        }
        return outPoint.y;
    }

    @SuppressLint("NewApi")
    public static boolean copyToClipboard(Context context, String copyStr) {
        boolean result = false;
        try {
            int sdk = Build.VERSION.SDK_INT;
            Object cmb = context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Below API 11 the legacy android.text ClipboardManager is used; otherwise the
            // android.content one is.
            if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                ((ClipboardManager) cmb).setText(copyStr);
            } else {
                ((android.content.ClipboardManager) cmb).setText(copyStr);
            }
            // Reached only when setText did not throw; any exception leaves the result false.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns 0 for a null activity, window or decor view.
     */
    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    Rect localRect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(localRect);
                    // The top of the visible frame is taken as the status bar height; when it is
                    // 0, the height is read by reflection from the framework dimension resource.
                    statusBarHeight = localRect.top;
                    if (statusBarHeight == 0) {
                        try {
                            Class c = Class.forName("com.android.internal.R$dimen");
                            Object instance = c.newInstance();
                            Field field = c.getField("status_bar_height");
                            statusBarHeight = Integer.parseInt(field.get(instance).toString());
                            // The reflected field holds a resource id, which is then resolved to
                            // pixels; each caught exception comes before this assignment, so
                            // statusBarHeight stays 0.
                            statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeight);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e2) {
                            e2.printStackTrace();
                        } catch (InstantiationException e3) {
                            e3.printStackTrace();
                        } catch (NumberFormatException e4) {
                            e4.printStackTrace();
                        } catch (IllegalArgumentException e5) {
                            e5.printStackTrace();
                        } catch (SecurityException e6) {
                            e6.printStackTrace();
                        } catch (NoSuchFieldException e7) {
                            e7.printStackTrace();
                        }
                    }
                }
            }
        }
        return statusBarHeight;
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == com.google.android.gms.common.ConnectionResult.SUCCESS;
    }

    public static void fitWindowToScreen(Window w) {
        if (w != null) {
            // Example: a screen height of 1920 and a status bar of 63 make the window 1857 px
            // tall.
            int h = getScreenHeight(AppContextHolder.getContext()) - getStatusBarHeight(AppContextHolder.getCurrentActivity());
            // A height of 0 falls back to MATCH_PARENT.
            if (h == 0) {
                h = WindowManager.LayoutParams.MATCH_PARENT;
            }
            w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, h);
        }
    }

    public static void applyWindowFlags(Window window, boolean enableTranlucentStatus) {
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Full screen is exited and then enabled again before the status bar mode is applied,
            // and only from API 19 with a non-null window.
            StatusBarUtils.exitFullScreen(window);
            StatusBarUtils.enableFullScreen(window);
            StatusBarUtils.setStatusBarMode(window, enableTranlucentStatus);
        }
    }

    /**
     * Returns false only when the model equals "Nexus 6P", ignoring case; the first result is
     * cached for every later call.
     */
    public static boolean shouldAllowRotation() {
        if (nexusChecked) {
            return nexusRotationAllowed;
        }
        if ("Nexus 6P".equalsIgnoreCase(Build.MODEL)) {
            nexusRotationAllowed = false;
        }
        nexusChecked = true;
        return nexusRotationAllowed;
    }
}
