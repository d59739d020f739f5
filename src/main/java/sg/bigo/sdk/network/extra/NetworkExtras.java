/*
 * Holds process-wide static settings for reconnect handling: the Service class that reconnect
 * intents target, and the intent action strings that ReconnectScheduler and ReconnectTask put on
 * those intents. The service class must be set before anything is scheduled, or the reconnect work
 * is skipped.
 */
package sg.bigo.sdk.network.extra;

import android.app.Service;

import sg.bigo.log.LogDelegate;

public final class NetworkExtras {
    private static Class<? extends Service> serviceComponent;
    static boolean serviceSet = false;
    public static String KEEPALIVE_ACTION = "com.eldatia.share.network.extra.KEEPALIVE";
    public static String RECONNECT_ACTION = "com.eldatia.share.network.extra.RECONNECT";
    public static String RECONNECT_WAKEUP_ACTION = "com.eldatia.share.network.extra.RECONNECT_WAKEUP";

    public static void setServiceComponent(Class<? extends Service> cls) {
        serviceComponent = cls;
        serviceSet = true;
    }

    public static Class<? extends Service> getServiceComponent() {
        // Callers treat a null result as a reason to skip their work; the error is only logged.
        if (serviceComponent == null) {
            LogDelegate.error("NetworkExtras", "serviceComponent is not set!!!");
        }
        return serviceComponent;
    }
}
