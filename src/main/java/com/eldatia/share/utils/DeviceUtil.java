package com.eldatia.share.utils;

import android.os.Build;

/**
 * What the device's notification area can show.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * Before Lollipop the launcher icon is the notification's small icon; from it on, the
     * monochrome one.
     */
    public static boolean shouldUseLauncherIcon() {
        // Lollipop is API 21, so this is true only on API 20 and below.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Custom notification layouts need the big content views of Jelly Bean.
     */
    public static boolean isDeviceSupportCustomNotification() {
        // Jelly Bean is API 16; this is true from there on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
