/*
 * Static helpers that read device, package and network state from an Android Context, plus helpers
 * that reshape small strings for URLs. Failures are absorbed: each method returns a fixed fallback
 * such as 0, "", null, Locale.US or "unknown" instead of throwing. Version code and version name
 * are read once and kept in static fields, so later calls skip the package manager.
 */
package sg.bigo.sdk.blivestat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public final class DeviceUtils {

    public static String getNetworkOperator(Context context) {
        String operator;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            operator = manager.getNetworkOperator();
        } catch (NullPointerException e) {
            operator = "";
            e.printStackTrace();
        }
        return operator;
    }

    public static int getMccCode(Context context) {
        if (context == null) {
            return 0;
        }
        String operator = getNetworkOperator(context);
        if (operator == null || operator.length() < 3) {
            return 0;
        }
        // Only the first three digits are kept: "46001" gives "460", which parses to 460.
        operator = operator.substring(0, 3);
        try {
            return Integer.parseInt(operator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Set only after a successful lookup, so a failed lookup is retried on the next call while
     * versionCode stays 0.
     */
    private static boolean initialized = false;
    private static int versionCode = 0;
    private static String versionName = null;

    public static int getVersionCode(Context context) {
        if (!initialized) {
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                versionCode = info.versionCode;
                initialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return versionCode;
    }

    public static String getVersionName(Context context) {
        // A failed lookup is not cached and returns "unknown"; a null versionName from the package
        // info is also re-read on each call.
        if (versionName != null) {
            return versionName;
        }

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = info.versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "unknown";
        }

        return versionName;
    }

    public static Locale getLocale(Context context) {
        if (context == null) {
            return Locale.US;
        }

        Resources res = context.getResources();
        if (res == null) {
            return Locale.US;
        } else {
            Locale locale = res.getConfiguration().locale;
            return locale == null ? Locale.US : locale;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any exception from the connectivity service is swallowed and reported as not connected.
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isConnectedOrConnecting();
            }
        } catch (Exception e1) {
        }

        return false;
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences("deviceId", Context.MODE_PRIVATE);
        String deviceId = pref.getString("deviceId", null);
        // With nothing stored, null or "" is returned as it stands. A stored id is joined with the
        // package name and MD5-hashed, so the same stored id yields a different hex value in each
        // app.
        if (!TextUtils.isEmpty(deviceId)) {
            String tempDeviceID = deviceId + context.getPackageName();
            if (tempDeviceID != null) {
                deviceId = Md5Util.md5Hex(tempDeviceID.getBytes());
            }

            return deviceId;
        }
        return deviceId;
    }

    public static boolean isHostName(String domain) {
        // Any colon rules a value out: "example.com" is a host name, "example.com:80" is not, and
        // null or "" is not.
        return !TextUtils.isEmpty(domain) && !domain.contains(":");
    }

    public static String substringAfterLast(String str, String separator) {
        if (!TextUtils.isEmpty(str)) {
            // When the separator is absent, lastIndexOf gives -1, pos becomes 0 and the whole
            // string is returned. "a/b/c" with "/" gives "c", and "a/" stays "a/" because pos
            // equals the length.
            int pos = str.lastIndexOf(separator);
            int len = str.length();
            if (++pos != -1 && pos < len) {
                str = str.substring(pos, len);
            }
        }
        return str;
    }

    public static String appendEncryptFlag(String url, boolean encrypt) {
        if (encrypt && !TextUtils.isEmpty(url)) {
            StringBuilder builder = new StringBuilder(url);
            if (!url.contains("?")) {
                builder.append("?");
            } else {
                builder.append("&");
            }

            if (!url.contains("encrypt=1")) {
                builder.append("encrypt=1");
            }

            // When a "?" is present and "encrypt=1" is already in the URL, only "&" was appended,
            // and it is removed here, so "x?encrypt=1" comes back unchanged. "x" becomes
            // "x?encrypt=1", and "x?a=1" becomes "x?a=1&encrypt=1".
            if (builder.toString().endsWith("&")) {
                builder.delete(builder.toString().lastIndexOf("&"), builder.toString().length());
            }
            url = builder.toString();
        }

        return url;
    }
}
