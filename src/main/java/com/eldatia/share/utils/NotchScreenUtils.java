/*
 * Detects a display cutout through vendor-specific probes, and for the NOTCH_HUAWEI type asks the
 * window to extend into it. hasNotch runs hasNotchInHuawei, hasNotchInOppo, hasNotchInVivo and
 * hasNotchInMiui once, in that order, stopping at the first true result. It caches the answer in
 * static fields. Each probe records its type in notchType when it finds a notch, so notchType
 * stays NOTCH_NONE until a probe succeeds.
 */
package com.eldatia.share.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;


import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sg.bigo.log.LogDelegate;

public final class NotchScreenUtils {
    private static String TAG = "NotchScreenUtils";
    /**
     * The cache for hasNotch: once notchChecked is set, later calls return without probing again.
     */
    private static boolean notchChecked = false;
    private static boolean hasNotch = false;
    public static int NOTCH_NONE = 0;
    public static int NOTCH_HUAWEI = 1;
    public static int NOTCH_OPPO = 2;
    public static int NOTCH_VIVO = 3;
    public static int NOTCH_XIAOMI = 4;
    private static int notchType = NOTCH_NONE;
    private static boolean notchTypeLocked = false;

    public static boolean hasNotch(Context context) {
        // A null context returns false without marking the check done, so a later call with a
        // context still probes.
        if (context == null) {
            return false;
        }
        if (!notchChecked) {
            hasNotch = hasNotchInHuawei(context) || hasNotchInOppo(context) || hasNotchInVivo(context) || hasNotchInMiui(context);
            notchChecked = true;
        }
        return hasNotch;
    }

    private static boolean hasNotchInMiui(Context context) {
        boolean hasNotch = false;
        try {
            // Reads "ro.miui.notch" through the hidden SystemProperties class by reflection,
            // defaulting to -1. Only 1 counts as a notch, and any failure leaves false.
            Class SystemPropertiesJava = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method getInt = SystemPropertiesJava.getMethod("getInt", new Class[]{String.class,
                    Integer.TYPE});
            hasNotch = ((Integer) getInt.invoke(SystemPropertiesJava, new Object[]{"ro.miui.notch",
                    Integer.valueOf(-1)})).intValue() == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasNotch) {
            notchType = NOTCH_XIAOMI;
        }
        return hasNotch;
    }

    private static boolean hasNotchInOppo(Context context) {
        boolean hasNotch = false;
        try {
            // Asks the package manager for a vendor system feature flag. Exceptions are logged and
            // leave false.
            hasNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            Log.i(TAG, "hasNotchInOppo hasNotch = " + hasNotch);
        } catch (Exception e) {
            Log.e(TAG, "hasNotchInOppo Exception");
        } finally {
            if (hasNotch) {
                notchType = NOTCH_OPPO;
            }
        }
        return hasNotch;
    }

    private static boolean hasNotchInVivo(Context context) {
        boolean hasNotch = false;
        try {
            // Calls FtFeature.isFeatureSupport with 32 by reflection. A missing class or method is
            // logged and leaves false.
            Class FtFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", new Class[]{Integer.TYPE});
            hasNotch = ((Boolean) method.invoke(FtFeature, new Object[]{Integer.valueOf(32)})).booleanValue();
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hasNotchInVivo ClassNotFoundException");
        } catch (NoSuchMethodException e2) {
            Log.e(TAG, "hasNotchInVivo NoSuchMethodException");
        } catch (Exception e3) {
            Log.e(TAG, "hasNotchInVivo Exception");
        } finally {
            Log.i(TAG, "hasNotchInVivo hasNotch = " + hasNotch);
            if (hasNotch) {
                notchType = NOTCH_VIVO;
            }
        }
        return hasNotch;
    }

    /**
     * This method is public and can be called alone. It sets notchType on success but never
     * updates the hasNotch cache.
     */
    public static boolean hasNotchInHuawei(Context context) {
        boolean ret = false;
        try {
            Class HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen", new Class[0]);
            ret = ((Boolean) get.invoke(HwNotchSizeUtil, new Object[0])).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ret) {
                notchType = NOTCH_HUAWEI;
            }
            LogDelegate.info(TAG, "hasNotchInHuawei hasNotch = " + ret);
        }
        return ret;
    }

    public static void applyNotchFullScreen(Activity activity) {
        Log.i(TAG, "applyNotchFullScreen");
        // Order matters: hasNotch must run before notchType is read, because the probes it
        // triggers are what set notchType.
        if (activity != null && hasNotch(activity) && notchType == NOTCH_HUAWEI) {
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                try {
                    // Wraps the window's layout params in LayoutParamsEx and adds flag 65536 by
                    // reflection. If the class or a method is absent, the error is logged and
                    // nothing else happens.
                    Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                    Constructor con = layoutParamsExCls.getConstructor(new Class[]{WindowManager.LayoutParams.class});
                    Object layoutParamsExObj = con.newInstance(new Object[]{layoutParams});
                    layoutParamsExCls.getMethod("addHwFlags", new Class[]{Integer.TYPE}).invoke(layoutParamsExObj, new Object[]{Integer.valueOf(65536)});
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                    Log.e(TAG, "hw notch screen flag api error");
                } catch (Exception e3) {
                    Log.e(TAG, "other Exception");
                }
            }
        }
    }
}
