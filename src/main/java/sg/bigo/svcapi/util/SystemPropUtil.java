package sg.bigo.svcapi.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.channels.FileLock;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Device, network, address, file and broadcast helpers shared by the network service and the app.
 * <p>
 * Network types: 1 wifi, 2 2G, 3 3G, 4 other mobile, 5 none or other. IPv4 addresses held in an
 * int keep the first octet in the lowest byte (the order they travel in on the wire).
 */
public final class SystemPropUtil {
    public static final String TAG = "bigo-svcapi";

    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_MOBILE = 4;
    public static final int NETWORK_NONE = 5;

    /**
     * One Random serves pickAddress; java.util.Random may be called from several threads at once.
     */
    private static final Random RANDOM = new Random();
    /**
     * volatile so a value set on one thread is seen on others. It stays null until
     * setAdvertisingId runs.
     */
    private static volatile String advertisingId;

    private SystemPropUtil() {
    }

    // ---- network state ----

    private static NetworkInfo activeNetwork(Context context) {
        // A null context reads as no network, so the checks below give false and getNetworkType
        // gives 5.
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            Log.w(TAG, "getActiveNetworkInfo failed", e);
            return null;
        }
    }

    /** True when the active network is connected and can carry data. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** True when the active network is connected or still connecting. */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Looser than isNetworkAvailable: a network that is still connecting counts.
        return info != null && info.isConnectedOrConnecting();
    }

    /** True once the active network has fully reached the connected state. */
    public static boolean isNetworkStable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The strictest of the three checks: the detailed state must be CONNECTED too, not only
        // the coarse one.
        return info != null && info.getState() == NetworkInfo.State.CONNECTED
                && info.getDetailedState() == NetworkInfo.DetailedState.CONNECTED;
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == NETWORK_WIFI;
    }

    /** 1 wifi, 2 2G, 3 3G, 4 other mobile, 5 none or other. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connecting network already gets its type, so this can return 1 to 4 while
        // isNetworkAvailable is still false.
        if (info == null || !info.isConnectedOrConnecting()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Ethernet, Bluetooth, VPN and other transports count as none even when connected.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_NONE;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NETWORK_2G;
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
                return NETWORK_3G;
            // LTE and every subtype not listed above, including later ones, count as other mobile.
            default:
                return NETWORK_MOBILE;
        }
    }

    /** The net type as a short key: ",w" wifi, ",2" 2G, ",3" 3G, ",4" other mobile, "" none. */
    public static String getNetTypeKey(Context context) {
        switch (getNetworkType(context)) {
            case NETWORK_WIFI:
                return ",w";
            case NETWORK_2G:
                return ",2";
            case NETWORK_3G:
                return ",3";
            case NETWORK_MOBILE:
                return ",4";
            default:
                // With no network the key is empty, so appending it adds nothing.
                return "";
        }
    }

    /**
     * Names the network the device is on, for settings kept per network: "wifi_" plus the SSID on
     * wifi, else "mobile_" plus the type and operator.
     */
    public static String getNetworkKey(Context context, int networkType, String operator) {
        if (networkType == NETWORK_WIFI) {
            String ssid = getWifiSsid(context);
            // For example, the SSID "\"Home\"" gives "wifi_Home", and an unreadable SSID gives
            // "wifi_" alone.
            return "wifi_" + (ssid == null ? "" : ssid);
        }
        // For example, type 4 with operator "46001" gives "mobile_4_46001".
        return "mobile_" + networkType + "_" + (operator == null ? "" : operator);
    }

    public static String getNetworkKey(Context context) {
        // The operator here is the SIM's (getMccMnc), not the registered network's.
        return getNetworkKey(context, getNetworkType(context), getMccMnc(context));
    }

    /** The wifi SSID without its surrounding quotes, or null when not on wifi. */
    public static String getWifiSsid(Context context) {
        String ssid = getWifiSsidRaw(context);
        // The length check keeps a lone quote, which both starts and ends with a quote, from
        // reaching substring(1, 0) and throwing.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The SSID as the system reports it (often in quotes), or null when not on wifi. */
    public static String getWifiSsidRaw(Context context) {
        // Checked first so wifi info is only read while wifi is the active network.
        if (getNetworkType(context) != NETWORK_WIFI) {
            return null;
        }
        try {
            // Taken from the application context, because on older Android releases a WifiManager
            // fetched from another context can keep that context alive.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? null : info.getSSID();
        } catch (Exception e) {
            Log.w(TAG, "getSSID failed", e);
            return null;
        }
    }

    /** The wifi SSID on wifi, else the mobile network operator (mcc+mnc). */
    public static String getNetworkDetail(Context context) {
        if (getNetworkType(context) == NETWORK_WIFI) {
            // This may be null (wifi with an unreadable SSID), while the mobile branch gives "" at
            // worst.
            return getWifiSsid(context);
        }
        return getNetworkOperator(context);
    }

    /** Delay between two connect steps, in ms: short on wifi, longer on slower mobile networks. */
    public static int getConnectInterval(int networkType) {
        // Takes SystemPropUtil codes; other mobile and none both get 5000 ms.
        switch (networkType) {
            case NETWORK_WIFI:
                return 3000;
            case NETWORK_2G:
                return 10000;
            case NETWORK_3G:
                return 6000;
            default:
                return 5000;
        }
    }

    // ---- telephony ----

    private static TelephonyManager telephony(Context context) {
        // A null context gives a null manager, which the callers below turn into "" or
        // SIM_STATE_UNKNOWN.
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The SIM's operator (mcc+mnc, e.g. "46001"), or "" when there is none. */
    public static String getMccMnc(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    /** The registered network's operator (mcc+mnc), or "" when there is none. */
    public static String getNetworkOperator(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String op = tm == null ? null : tm.getNetworkOperator();
            return op == null ? "" : op;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperatorName(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The carrier group of an operator code: 1, 2 or 3 for the three carriers whose lbs hosts are
     * listed apart (mcc 460: 00/02/04/07/08, 01/06/09, 03/05/11), 0 for any other.
     */
    public static int getCarrier(String operator) {
        // Needs at least five characters: a 3-digit mcc and a 2-digit mnc. "46011" gives mnc "11"
        // and group 3, but "460011" gives "011", which matches no group, so 0.
        if (operator == null || operator.length() < 5 || !operator.startsWith("460")) {
            return 0;
        }
        String mnc = operator.substring(3);
        if (mnc.equals("00") || mnc.equals("02") || mnc.equals("04") || mnc.equals("07") || mnc.equals("08")) {
            return 1;
        }
        if (mnc.equals("01") || mnc.equals("06") || mnc.equals("09")) {
            return 2;
        }
        if (mnc.equals("03") || mnc.equals("05") || mnc.equals("11")) {
            return 3;
        }
        return 0;
    }

    /** Upper-case ISO country: the SIM's, else the network's, else the locale's. */
    public static String getCountryCode(Context context) {
        String country = null;
        try {
            TelephonyManager tm = telephony(context);
            if (tm != null) {
                country = tm.getSimCountryIso();
                if (TextUtils.isEmpty(country)) {
                    country = tm.getNetworkCountryIso();
                }
            }
        } catch (Exception e) {
            country = null;
        }
        if (TextUtils.isEmpty(country)) {
            // getLocale never returns null, but getCountry can be "", and then "" is returned.
            country = getLocale(context).getCountry();
        }
        // Locale.US so a Turkish default locale can't turn "i" into a dotted capital; "in" always
        // gives "IN".
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    /** SIM state (TelephonyManager.SIM_STATE_*), sent with pin code requests. */
    public static int getExtraInfo(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            return tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
        } catch (Exception e) {
            return TelephonyManager.SIM_STATE_UNKNOWN;
        }
    }

    // ---- addresses ----

    /** "a.b.c.d" of an int whose lowest byte is the first octet. */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + (ip >>> 8 & 0xFF) + "." + (ip >>> 16 & 0xFF) + "." + (ip >>> 24 & 0xFF);
    }

    /** Packs 4 address bytes (first octet first) with the first octet in the lowest byte. */
    public static int ipToInt(byte[] address) {
        // Needs at least 4 bytes, as InetAddress.getAddress gives for IPv4. This is the inverse of
        // ipToBytes.
        return (address[0] & 0xFF) | (address[1] & 0xFF) << 8 | (address[2] & 0xFF) << 16 | (address[3] & 0xFF) << 24;
    }

    public static byte[] ipToBytes(int ip) {
        return new byte[]{(byte) ip, (byte) (ip >>> 8), (byte) (ip >>> 16), (byte) (ip >>> 24)};
    }

    public static boolean isZeroAddr(byte[] address) {
        if (address == null) {
            // Null counts as zero, and so does an empty array.
            return true;
        }
        for (byte b : address) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    /** A random address of a non-empty list. */
    public static InetAddress pickAddress(List<InetAddress> addresses) {
        // An empty list throws IllegalArgumentException from nextInt(0).
        return addresses.get(RANDOM.nextInt(addresses.size()));
    }

    /**
     * Up to size items taken from the lists in order (null lists skipped); without dup an item
     * already taken is not taken again.
     */
    public static <T> List<T> selectItems(List<T>[] lists, int size, boolean dup) {
        List<T> result = new ArrayList<>();
        if (lists == null) {
            return result;
        }
        for (List<T> list : lists) {
            if (list == null) {
                continue;
            }
            for (T item : list) {
                // Checked before each item, so a size of 0 or less returns an empty list.
                if (result.size() >= size) {
                    return result;
                }
                // Without dup, repeats inside one list are dropped as well as repeats across
                // lists. Items are compared with equals().
                if (dup || !result.contains(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    // ---- device and app ----

    public static boolean isScreenOn(Context context) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A missing PowerManager, or a failure, counts as screen on.
            return pm == null || pm.isInteractive();
        } catch (Exception e) {
            return true;
        }
    }

    /** True in the process named after the package (the UI process). */
    public static boolean isUiProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo p : processes) {
                    if (p.pid == pid) {
                        name = p.processName;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            name = null;
        }
        // When its own process can't be found it counts as the UI process. A "package:name"
        // process does not count.
        return name == null || name.equals(context.getPackageName());
    }

    /** Warns when network callbacks run on the main thread. */
    public static void checkThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // This only logs, with the caller's stack; nothing is thrown.
            Log.w(TAG, "network callback on the main thread", new Throwable());
        }
    }

    public static Locale getLocale(Context context) {
        Locale locale = null;
        // A null context or missing configuration falls back to the JVM default locale.
        if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null) {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale != null ? locale : Locale.getDefault();
    }

    public static String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    /** The two-letter language packed into a short, first letter in the high byte ("en" -> 0x656E). */
    public static short getLanguageCode(Context context) {
        String lang = getLanguage(context);
        // An empty or one-letter language gives 0.
        if (lang == null || lang.length() < 2) {
            return 0;
        }
        // Only the low byte of each char is kept.
        return (short) ((lang.charAt(0) & 0xFF) << 8 | (lang.charAt(1) & 0xFF));
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns 0 when the package info can't be read.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getFirstInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The app's Linux uid. */
    public static String getLinuxUid(Context context) {
        // Without a context, the uid of the calling process is used.
        return String.valueOf(context != null ? context.getApplicationInfo().uid : Process.myUid());
    }

    /** A short id of this device: the Android id folded into 16 bits. */
    public static short getDeviceId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = null;
        }
        // A null or unreadable id hashes as 0. The fold XORs the high half into the low:
        // 0x12345678 becomes 0x1234444C, and the short keeps 0x444C.
        int h = androidId == null ? 0 : androidId.hashCode();
        return (short) (h ^ (h >>> 16));
    }

    /** A system property (android.os.SystemProperties), or "" when unset or unreadable. */
    public static String getSystemProperty(Context context, String key) {
        try {
            // Reached by reflection because SystemProperties is not in the public SDK. Throwable
            // is caught so that linkage errors also give "".
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    /** True when no system-wide HTTP proxy is set, so a failure is the network's, not the device's. */
    public static boolean checkSystemProp(Context context) {
        // Looks only at the JVM's http.proxyHost property.
        return TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    /** The uid as an unsigned 32-bit number (the form stored with saved accounts). */
    public static String getProp(String uid) {
        try {
            // For example, "-1" gives "4294967295". A value past 32 bits keeps its low 32 bits,
            // and text that isn't a number comes back unchanged.
            return String.valueOf(Long.parseLong(uid) & 0xFFFFFFFFL);
        } catch (NumberFormatException e) {
            return uid;
        }
    }

    /** External storage state and total size, or defaultMsg when it can't be read. */
    public static String getExternalMsg(Context context, String defaultMsg) {
        try {
            File dir = Environment.getExternalStorageDirectory();
            StatFs fs = new StatFs(dir.getPath());
            // The result looks like "mounted|" followed by the total byte count.
            return Environment.getExternalStorageState() + "|" + fs.getTotalBytes();
        } catch (Throwable t) {
            return defaultMsg;
        }
    }

    /** Total bytes of the data partition. */
    public static long getRomCapacity() {
        try {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            return fs.getTotalBytes();
        } catch (Throwable t) {
            return 0;
        }
    }

    /** Total bytes of external storage, 0 when it isn't mounted. */
    public static long getSdcardCapacity() {
        try {
            // Checked before StatFs so an unmounted card gives 0 instead of its path being read.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return 0;
            }
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return fs.getTotalBytes();
        } catch (Throwable t) {
            return 0;
        }
    }

    /** An icon edge fitting a line of text: 16dp in pixels. */
    public static int getPixelSize(Context context) {
        // Adding 0.5 makes the int cast round: density 1.3 gives 20.8 + 0.5, so 21 rather than 20;
        // density 2.625 gives 42.
        return (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setAdvertisingId(String id) {
        advertisingId = id;
    }

    public static String getAdvertisingId() {
        return advertisingId;
    }

    public static void setComponentEnabled(Context context, Class<?> component, boolean enabled) {
        try {
            // DONT_KILL_APP keeps the app's process alive through the change.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
                    enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            Log.w(TAG, "setComponentEnabled failed for " + component, e);
        }
    }

    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            // Background start limits (API 26+) or a missing service.
            Log.w(TAG, "startService failed: " + intent, e);
        }
    }

    // ---- broadcasts (kept inside the app's package) ----

    public static void sendBroadcast(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // An implicit intent with no package is limited to this app; an explicit target or package
        // is left as given. The caller's intent object is modified.
        if (intent.getComponent() == null && intent.getPackage() == null) {
            intent.setPackage(context.getPackageName());
        }
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.w(TAG, "sendBroadcast failed: " + intent, e);
        }
    }

    public static void sendBroadcast(Context context, String action) {
        sendBroadcast(context, new Intent(action));
    }

    public static void sendBroadcast(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        sendBroadcast(context, intent);
    }

    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (String key : bundle.keySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            // Keys come in the Bundle's own order, and values print with their toString.
            sb.append(key).append('=').append(bundle.get(key));
        }
        return sb.append('}').toString();
    }

    // ---- text ----

    /** 32 lower-case hex digits of the MD5 of the UTF-8 text; "" for null. */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // & 0xF drops the sign extension of b >> 4, and each nibble gives one digit, so
                // 0x05 prints "05" and 0xAB prints "ab".
                sb.append(Character.forDigit(b >> 4 & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatDate(Date date) {
        // A new formatter is made each call because one SimpleDateFormat can't be shared between
        // threads. Times come out in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
    }

    /** The leading number of a version such as "2.3.1" or "3" (0 when there is none). */
    public static int parseMajorVersion(String version) {
        if (version == null) {
            return 0;
        }
        int end = 0;
        String v = version.trim();
        while (end < v.length() && Character.isDigit(v.charAt(end))) {
            end++;
        }
        // Leading spaces are trimmed, so " 2.3" gives 2. A run of digits beyond int range throws
        // NumberFormatException.
        return end == 0 ? 0 : Integer.parseInt(v.substring(0, end));
    }

    // ---- files ----

    /** The whole file, or null when it is missing or can't be read. */
    public static byte[] readFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The length is only a starting capacity; the loop reads to the end whatever the
            // file's size.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            Log.w(TAG, "readFile failed: " + file, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Replaces the file's content; false on failure. */
    public static boolean writeBytes(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            // The file is truncated on open, so a failure partway leaves it partly written.
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return true;
        } catch (Exception e) {
            Log.w(TAG, "writeBytes failed: " + file, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Replaces the file's content under an exclusive file lock, so another process can't interleave. */
    public static boolean writeFileLocked(File file, byte[] data) {
        RandomAccessFile raf = null;
        FileLock lock = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            // lock() waits while another process holds a lock on the file. Within one JVM, a
            // second overlapping lock throws OverlappingFileLockException instead.
            lock = raf.getChannel().lock();
            // Truncated only once the lock is held; setLength(0) also drops any longer old tail.
            raf.setLength(0);
            raf.write(data);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "writeFileLocked failed: " + file, e);
            return false;
        } finally {
            if (lock != null) {
                try {
                    // Released before the file is closed; if this fails, closing the file releases
                    // it anyway.
                    lock.release();
                } catch (Exception ignored) {
                    // the channel closes below
                }
            }
            closeQuietly(raf);
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
