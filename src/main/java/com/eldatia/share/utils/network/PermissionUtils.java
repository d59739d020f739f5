/*
 * Permission helpers: API level checks, permission checks for the app's own package or process,
 * and the reflective lookup of annotated result handlers that PermissionRequester uses.
 */
package com.eldatia.share.utils.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import sg.bigo.common.CollectionUtils;

public final class PermissionUtils {

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context, String permission) {
        boolean ret = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Checks against the app's own package name. Any exception is printed and false is
            // returned.
            ret = packageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23, or when CollectionUtils reports the array empty, every permission counts
        // as held.
        if (!isAtLeastMarshmallow() || CollectionUtils.isArrayEmpty(permissions)) return true;
        for (String permission : permissions) {
            // Null or empty entries are skipped. The others are checked for the current process
            // and user IDs.
            if (!TextUtils.isEmpty(permission) &&
                    context.checkPermission(permission, Process.myPid(), Process.myUid()) !=
                            PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static <A extends Annotation> Method findAnnotatedMethod(Class container,
                                                                    Class<A> ann, int requestCode) {
        for (Method m : container.getDeclaredMethods())
            if (m.isAnnotationPresent(ann)) {
                // && binds tighter than ||, so a method matches only when its annotation type
                // equals ann and its requestCode equals the one given.
                boolean match =
                        ann.equals(OnPermissionDenied.class) &&
                                (requestCode == m.getAnnotation(OnPermissionDenied.class)
                                        .requestCode())
                                || ann.equals(OnPermissionGranted.class) &&
                                (requestCode == m.getAnnotation(OnPermissionGranted.class)
                                        .requestCode());
                // getDeclaredMethods has no defined order, so if two methods share a requestCode,
                // either may be returned.
                if (match) return m;
            }
        return null;
    }

}
