/*
 * Holds process-wide push settings in static fields, set through package-level setters. It
 * combines them with ROM and FCM support checks to answer whether each push channel can be used.
 */
package sg.bigo.sdk.push;

import android.app.Service;
import android.content.Context;
import android.text.TextUtils;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.push.fcm.FcmPush;
import sg.bigo.svcapi.util.RomUtil;

public final class PushConfig {
    private static String appId;
    private static String appSecret;
    private static Class<? extends Service> serviceComponent;
    private static boolean initialized = true;
    private static String token;
    private static boolean enabled;
    private static boolean wakeEnabled;

    static void setServiceComponent(Class<? extends Service> serviceComponent) {
        PushConfig.serviceComponent = serviceComponent;
    }

    public static Class<? extends Service> getServiceComponent() {
        // A missing component is only logged; callers still receive null.
        if (serviceComponent == null) {
            LogDelegate.error("bigo-push", "serviceComponent is not set!!!");
        }
        return serviceComponent;
    }

    public static void setToken(String token) {
        PushConfig.token = token;
    }

    static void setEnabled(boolean enabled) {
        PushConfig.enabled = enabled;
    }

    public static boolean isFcmAvailable(Context context) {
        // True only when a token has been set and FCM is supported on this device.
        return (TextUtils.isEmpty(token) || !FcmPush.isFcmSupported(context)) ? false : true;
    }

    public static boolean isConfigured() {
        // Both credentials must be non-empty; after that, the answer depends only on whether the
        // ROM is MIUI.
        return (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) ? false : RomUtil.isMiui();
    }

    static boolean isInitialized() {
        return initialized;
    }

    public static boolean isWakeEnabled() {
        return wakeEnabled && RomUtil.isEmui();
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
