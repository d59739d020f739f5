/*
 * Reports whether the app may post notifications: 1 means allowed, -1 means blocked and 0 means
 * unknown. From Android N it asks NotificationManagerCompat. From KitKat up to N it reads the
 * OP_POST_NOTIFICATION app op by reflection. Older releases always get 0.
 */
package com.eldatia.share.push;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

public final class NotificationPermissionChecker {
    private static int notificationStatus;
    private static long lastCheckTime;
    private static final long CHECK_INTERVAL_MILLIS;

    public NotificationPermissionChecker() {
    }

    public static final int getNotificationStatus(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            return manager.areNotificationsEnabled() ? 1 : -1;
        } else {
            // AppOpsManager exists only from KitKat, so older releases report the status as
            // unknown.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? isPostNotificationAllowed(context) : 0;
        }
    }

    @RequiresApi(
            api = 19
    )
    private static int isPostNotificationAllowed(Context context) {
        int allowed = 0;
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        int result;
        try {
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            // checkOpNoThrow with int, int and String parameters and the OP_POST_NOTIFICATION
            // field are looked up by reflection; any lookup or call failure lands in the catches
            // below and yields 0.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the object passed to get is ignored.
            int value = ((Integer) opPostNotificationValue.get(Integer.class)).intValue();
            result = ((Integer) checkOpNoThrowMethod.invoke(appOpsManager, new Object[]{Integer.valueOf(value), Integer.valueOf(uid), pkg})).intValue();
            // A result of 0 is AppOpsManager.MODE_ALLOWED, giving 1; any other mode, such as
            // ignored or errored, gives -1.
            allowed = 0 != result ? 0 : 1;
            return allowed != 0 ? 1 : -1;
        } catch (IllegalAccessException e) {
            allowed = 0;
        } catch (InvocationTargetException e) {
            allowed = 0;
        } catch (NoSuchFieldException e) {
            allowed = 0;
        } catch (NoSuchMethodException e) {
            allowed = 0;
        } catch (ClassNotFoundException e) {
            allowed = 0;
        } catch (RuntimeException e) {
            allowed = 0;
        }

        // 反射失败时状态未知
        return allowed;
    }

    static {
        // Five minutes, which is 300000 milliseconds.
        CHECK_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(5L);
    }
}
