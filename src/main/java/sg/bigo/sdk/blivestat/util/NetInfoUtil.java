/*
 * Static readers of network and device facts for stats. Given no context, each returns 0 or an
 * empty string instead of failing. getNetworkType narrows down the active connection: not
 * connected, or neither wifi nor mobile, gives 0, and mobile subtypes map to generation codes. The
 * short getters read Build or Locale directly, and getSr is the same as getResolution.
 */
package sg.bigo.sdk.blivestat.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Network and device facts the stats carry. Network type codes: 0 none or unknown, 1 2g, 2 3g,
 * 3 wifi, 4 4g.
 */
public final class NetInfoUtil {

    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that exists but is still connecting counts as none.
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 3;
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return 0;
            }
            // Subtypes not listed, such as the 3G families and any unknown or newer type, fall to
            // the default and count as 3g (2).
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 1;
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_NR:
                    return 4;
                default:
                    return 2;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** Phone maker. */
    public static String getSjp() {
        return Build.MANUFACTURER;
    }

    /** Phone model. */
    public static String getSjm() {
        return Build.MODEL;
    }

    /** OS version. */
    public static String getMbos() {
        return Build.VERSION.RELEASE;
    }

    /** Language. */
    public static String getMbl() {
        return Locale.getDefault().getLanguage();
    }

    /** Screen resolution, "width*height". */
    public static String getSr(Context context) {
        return getResolution(context);
    }

    /** Network operator (MCC+MNC). */
    public static String getNtm(Context context) {
        return context == null ? "" : DeviceUtils.getNetworkOperator(context);
    }

    /** Android id. */
    public static String getAid(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes an empty string, so callers never see null.
        return id == null ? "" : id;
    }

    public static String getResolution(Context context) {
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the current display metrics, so the order follows orientation: for example
        // 1080*2340 in portrait and 2340*1080 in landscape.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static int getDpi(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().densityDpi;
    }
}
