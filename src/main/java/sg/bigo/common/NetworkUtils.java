/*
 * Answers questions about the current network by refreshing a cached NetworkInfo from
 * ConnectivityManager and then reading that cache. Each query calls refreshActiveNetworkInfo first
 * and copies the volatile field into a local, so its checks all see one snapshot even if another
 * thread refreshes in between. On top of this sit a numeric type code, a check that toasts when
 * offline, and a Wi-Fi SSID lookup that relies on the type code.
 */
package sg.bigo.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

public final class NetworkUtils {
    private static volatile NetworkInfo activeNetworkInfo;

    /**
     * Synchronized so concurrent refreshes do not interleave; a failing system call is logged and
     * leaves the cache null, which every query below treats as no network.
     */
    public static synchronized void refreshActiveNetworkInfo() {
        ConnectivityManager connectivityManager = AppContextHolder.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            Log.w("NetworkUtils", "get active network info failed", e);
            activeNetworkInfo = null;
        }
    }

    public static boolean isWifiConnected() {
        refreshActiveNetworkInfo();
        // Read once into a local so the null check and the later calls act on the same object.
        NetworkInfo info = activeNetworkInfo;
        // Connecting also counts as connected.
        if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI || !info.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    public static boolean isNetworkConnected() {
        refreshActiveNetworkInfo();
        NetworkInfo info = activeNetworkInfo;
        // With no active network the result is false.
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
            if (type == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            // Subtypes not listed below, LTE among them, are mapped to 4.
            if (type == ConnectivityManager.TYPE_MOBILE) {
                // For example an EDGE subtype returns 2 and HSPAP returns 3.
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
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
            // The toast goes through ToastUtils, which runs it on the main thread, so this can be
            // called from any thread; the return value is the connectivity state, not whether a
            // toast showed.
            ToastUtils.showToastWithDuration(message, Toast.LENGTH_SHORT);
        }
        return isNetworkConnected;
    }

    public static String getWifiSsid() {
        String ssid = null;
        // The SSID is asked for only when the active network is Wi-Fi; otherwise null is returned.
        if (getNetworkType() == 1) {
            try {
                // WifiManager comes from the application context; any failure, including a missing
                // permission, leaves the result null, and the platform usually reports the name
                // wrapped in double quotes.
                WifiInfo connectionInfo = ((WifiManager) AppContextHolder.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                        .getConnectionInfo();
                ssid = connectionInfo != null ? connectionInfo.getSSID() : null;
            } catch (Throwable ignored) {
                // SSID not available
            }
        }
        return ssid;
    }
}
