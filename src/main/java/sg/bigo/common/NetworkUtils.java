package sg.bigo.common;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public final class NetworkUtils {
    /**
     * Shared cache, overwritten by every refresh.
     */
    private static volatile NetworkInfo activeNetworkInfo;

    /**
     * Every check below first refreshes this cache, so each one queries ConnectivityManager once.
     */
    public static synchronized void refreshActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getSystemService2("connectivity");
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            Log.w("NetworkUtils", "get active network info failed", e);
            // A failed query is treated the same as having no network.
            activeNetworkInfo = null;
        }
    }

    public static boolean isWifiConnected() {
        refreshActiveNetworkInfo();
        NetworkInfo info = activeNetworkInfo;
        // Type 1 is ConnectivityManager.TYPE_WIFI. Connecting also counts as connected.
        if (info == null || info.getType() != 1 || !info.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    public static boolean isNetworkConnected() {
        refreshActiveNetworkInfo();
        NetworkInfo info = activeNetworkInfo;
        if (info == null || !info.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    // 1 = wifi, 2 = 2G, 3 = 3G, 4 = other mobile, 5 = none or other
    public static int getNetworkType() {
        refreshActiveNetworkInfo();
        NetworkInfo info = activeNetworkInfo;
        if (info != null) {
            int type = info.getType();
            // Ethernet and other non-mobile types fall through to 5, not 4.
            if (type == 1) {
                return 1;
            }
            // Type 0 is TYPE_MOBILE. Subtypes not listed below, LTE among them, are mapped to 4.
            if (type == 0) {
                switch (info.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        return 2;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        return 3;
                    default:
                        return 4;
                }
            }
        }
        return 5;
    }

    public static boolean checkNetworkAndToast(String message) {
        boolean isNetworkConnected = isNetworkConnected();
        if (!isNetworkConnected) {
            ToastUtils.showToastWithDuration(message, 0);
        }
        return isNetworkConnected;
    }

    /**
     * Returns null when not on Wi-Fi or when the lookup throws. Android may return the SSID
     * wrapped in quotes or as a placeholder.
     */
    public static String getWifiSsid() {
        String ssid = null;
        if (getNetworkType() == 1) {
            try {
                WifiInfo connectionInfo = ((WifiManager) AppContextHolder.getContext().getApplicationContext().getSystemService("wifi"))
                        .getConnectionInfo();
                ssid = connectionInfo != null ? connectionInfo.getSSID() : null;
            } catch (Throwable ignored) {
                // SSID not available
            }
        }
        return ssid;
    }
}
