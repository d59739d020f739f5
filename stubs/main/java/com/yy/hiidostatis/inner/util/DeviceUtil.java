// Stand-in for the unserved third-party stats SDK: device facts its reports carry.
package com.yy.hiidostatis.inner.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static boolean isRooted() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    private static ActivityManager.MemoryInfo memory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    public static long getTotalMemory(Context context) {
        return memory(context).totalMem;
    }

    public static long getAvailableMemory(Context context) {
        return memory(context).availMem;
    }

    private static long[] space(File dir) {
        try {
            StatFs fs = new StatFs(dir.getPath());
            return new long[]{fs.getTotalBytes(), fs.getAvailableBytes()};
        } catch (RuntimeException e) {
            return new long[]{0L, 0L};
        }
    }

    public static long getTotalRom() {
        return space(Environment.getDataDirectory())[0];
    }

    public static long getAvailableRom() {
        return space(Environment.getDataDirectory())[1];
    }

    public static long getTotalSdCard() {
        return space(Environment.getExternalStorageDirectory())[0];
    }

    public static long getAvailableSdCard() {
        return space(Environment.getExternalStorageDirectory())[1];
    }

    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getCpuName() {
        return Build.HARDWARE;
    }

    public static WifiInfo getWifiInfo(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
