package com.eldatia.share.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

import sg.bigo.common.NetworkUtils;

/**
 * Device, locale, network and small byte helpers the app's requests and stores use.
 */
public final class DeviceInfoUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Key of the TEA cipher that protects the saved password digest.
     */
    public static final int[] teaKey = {0x6c696b65, 0x2d70776d, 0x64352d6b, 0x65792d31};

    /**
     * Cached for the process until resetCachedValues. An empty country is not taken from the cache
     * and is read again, but an empty operator is kept.
     */
    private static String sCountryIso;
    private static String sNetworkOperator;

    private DeviceInfoUtils() {
    }

    /**
     * Drops the cached country and operator, so the next call reads them again.
     */
    public static void resetCachedValues() {
        sCountryIso = null;
        sNetworkOperator = null;
    }

    /**
     * Reads and caches the values later calls take from the device.
     */
    public static void init() {
        // This only clears the caches. The values are read on their next use.
        resetCachedValues();
    }

    /**
     * Whether the optional device fields may be collected; they are on every build.
     */
    public static boolean isFeatureEnabled() {
        return true;
    }

    // ---- locale ----

    public static String getLanguage(Context context) {
        Locale locale = currentLocale(context);
        return locale.getLanguage();
    }

    /**
     * Language and country as "en-US"; only the language when the locale has no country.
     */
    public static String getLanguageTag(Context context) {
        Locale locale = currentLocale(context);
        String country = locale.getCountry();
        // For example "en-US", or just "en" when the locale has no country.
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    private static Locale currentLocale(Context context) {
        if (context != null) {
            Configuration configuration = context.getResources().getConfiguration();
            if (configuration.locale != null) {
                return configuration.locale;
            }
        }
        // A null context, or a configuration without a locale, falls back to the default locale.
        return Locale.getDefault();
    }

    public static boolean isChineseLocale() {
        // Compares the language only, so zh-TW counts as well as zh-CN. It reads the default
        // locale, not the app configuration.
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    public static boolean isChineseMainland() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public static boolean isIndiaArea() {
        // Takes the country cached by getCountryIso when there is one. Otherwise it uses the
        // default locale and never reads telephony itself.
        String iso = sCountryIso;
        if (iso == null) {
            iso = Locale.getDefault().getCountry();
        }
        return "IN".equalsIgnoreCase(iso);
    }

    /**
     * The string resource in the given locale, or the app's own locale when it is null.
     */
    public static String getLocalizedString(Context context, Locale locale, int resId) throws Resources.NotFoundException {
        if (locale == null) {
            return context.getString(resId);
        }
        // A copy, so the context's own configuration stays unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources().getString(resId);
    }

    // ---- telephony ----

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The upper-case ISO country of the SIM, else of the network, else of the locale.
     */
    public static String getCountryIso(Context context) {
        if (!TextUtils.isEmpty(sCountryIso)) {
            return sCountryIso;
        }
        String iso = null;
        // A null context skips telephony and ends at the default locale's country.
        TelephonyManager tm = context == null ? null : telephony(context);
        if (tm != null) {
            iso = tm.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = currentLocale(context).getCountry();
        }
        // Locale.US keeps upper-casing free of locale rules such as the Turkish dotless i. For
        // example, "in" becomes "IN".
        iso = iso == null ? "" : iso.toUpperCase(Locale.US);
        sCountryIso = iso;
        return iso;
    }

    public static String getSimCountryIso(Context context) {
        TelephonyManager tm = telephony(context);
        String iso = tm == null ? null : tm.getSimCountryIso();
        // Unlike getCountryIso, this is neither upper-cased nor cached, and empty becomes null.
        return TextUtils.isEmpty(iso) ? null : iso;
    }

    /**
     * The SIM's own number, or null when it is unknown or may not be read.
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String number = tm == null ? null : tm.getLine1Number();
            return TextUtils.isEmpty(number) ? null : number;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getNetworkOperator(Context context) {
        if (sNetworkOperator == null) {
            TelephonyManager tm = telephony(context);
            // "" is cached as well, so a missing operator is not looked up again until the cache
            // is reset.
            sNetworkOperator = tm == null || tm.getNetworkOperator() == null ? "" : tm.getNetworkOperator();
        }
        return sNetworkOperator;
    }

    /**
     * ANDROID_ID, or "" when the device gives none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    // ---- network ----

    /**
     * 0 no network, 1 Wi-Fi, 2 2G, 3 3G, 4 other mobile.
     */
    public static int getNetworkState(Context context) {
        if (!NetworkUtils.isNetworkConnected()) {
            return 0;
        }
        int type = NetworkUtils.getNetworkType();
        // Other codes from NetworkUtils pass through unchanged. Only 5 is folded into 4.
        return type == 5 ? 4 : type;
    }

    /**
     * ",w" on Wi-Fi, ",m" on mobile, ",n" without a network.
     */
    public static String getNetworkType(Context context) {
        int state = getNetworkState(context);
        // The leading comma lets callers append the value to a list. States 2, 3 and 4 all give
        // ",m".
        return state == 0 ? ",n" : state == 1 ? ",w" : ",m";
    }

    public static String getWifiSsid(Context context) {
        // Empty on mobile or with no network, so the SSID is only read on Wi-Fi.
        if (getNetworkState(context) != 1) {
            return "";
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            // The platform returns the SSID in double quotes when it decodes as text.
            // getWifiSsidUnquoted strips them.
            return ssid == null ? "" : ssid;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getWifiSsidUnquoted(Context context) {
        String ssid = getWifiSsid(context);
        // The length check matters: a lone quote both starts and ends with a quote, and
        // substring(1, 0) would throw.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    // ---- location ----

    public static boolean hasLocationPermission(Context context) {
        // Either fine or coarse permission counts as granted.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 1 when GPS is on, 0 when off.
     */
    public static int getGpsState(Context context) {
        return isGpsEnabled(context) ? 1 : 0;
    }

    /**
     * 1 when a location permission is granted, 0 when not.
     */
    public static int getLocationPermissionState(Context context) {
        return hasLocationPermission(context) ? 1 : 0;
    }

    /**
     * The device's country, language, network, operator and location switches as a JSON string
     * for requests that report the user's place.
     */
    public static String buildReportJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            // These calls fill the country and operator caches as a side effect.
            json.put("country", getCountryIso(context));
            json.put("lang", getLanguage(context));
            json.put("net", getNetworkState(context));
            json.put("isp", getNetworkOperator(context));
            json.put("gps_sw", getGpsState(context));
            json.put("loc_pms", getLocationPermissionState(context));
            json.put("model", Build.MODEL);
            json.put("os", Build.VERSION.RELEASE);
        } catch (JSONException e) {
            // On failure the object built so far is still returned.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Sends the broadcast to this app's own receivers only.
     */
    public static void sendPackageBroadcast(Context context, Intent intent) {
        // This changes the caller's intent, which keeps the package set afterwards.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    // ---- bytes and digests ----

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension. For example, byte 0xab is -85, and -85 >> 4 is -6,
            // and -6 & 0xf is 10, giving 'a'. So {0x0f, 0xab} gives "0fab".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        // An odd last character is dropped, so "abc" gives {0xab}. A non-hex pair throws
        // NumberFormatException.
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            // parseInt gives 0 to 255, and the cast wraps values above 127, so "ff" becomes -1.
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    /**
     * Packs the bytes big-endian into ints, the last one padded with zero bytes.
     */
    public static int[] bytesToInts(byte[] bytes) {
        int[] out = new int[(bytes.length + 3) / 4];
        for (int i = 0; i < bytes.length; i++) {
            // For example, {1, 2, 3, 4, 5} gives {0x01020304, 0x05000000}. The 0xff mask stops
            // negative bytes from spreading over higher bits.
            out[i / 4] |= (bytes[i] & 0xff) << (24 - (i % 4) * 8);
        }
        return out;
    }

    /**
     * TEA (32 rounds) over each pair of ints; an odd last int is left as it is.
     */
    public static int[] teaEncrypt(int[] data, int[] key) {
        // The input array is left unchanged. key must hold at least four ints.
        int[] out = data.clone();
        for (int i = 0; i + 1 < out.length; i += 2) {
            int v0 = out[i];
            int v1 = out[i + 1];
            int sum = 0;
            for (int round = 0; round < 32; round++) {
                sum += 0x9e3779b9;
                // Additions wrap modulo 2^32 as the cipher expects. >>> shifts in zeros, not the
                // sign bit.
                v0 += ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
                v1 += ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
            }
            out[i] = v0;
            out[i + 1] = v1;
        }
        return out;
    }

    private static byte[] digest(String algorithm, byte[]... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            for (byte[] part : parts) {
                // Null parts are skipped, so a null salt hashes the rest alone.
                if (part != null) {
                    md.update(part);
                }
            }
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            // Only reached for an algorithm the runtime lacks. MD5 and SHA-256 are required on
            // Java platforms.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text; null for null.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        return bytesToHex(digest("MD5", text.getBytes(UTF_8)));
    }

    /**
     * The form a password travels in: hex SHA-256 of the salt followed by the hex MD5 of the
     * password.
     */
    public static String encryptPassword(String password, byte[] salt) {
        // password must not be null, because md5 returns null for it. The salt goes first, so
        // swapping the order changes the result.
        return bytesToHex(digest("SHA-256", salt, md5(password).getBytes(UTF_8)));
    }

    /**
     * CRC32 of the UTF-8 text as unsigned hex.
     */
    public static String crc32(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(UTF_8));
        // No leading zeros, so the result is 1 to 8 characters: 0x0000abcd gives "abcd". Null text
        // throws.
        return Long.toHexString(crc.getValue());
    }

    public static List<Integer> toIntegerList(int[] values) {
        List<Integer> list = new ArrayList<>();
        // A null array gives an empty list.
        if (values != null) {
            for (int v : values) {
                list.add(v);
            }
        }
        return list;
    }

    /**
     * The JSON object of a server reply, or null when the body is no JSON object.
     */
    public static JSONObject parseEncryptedJson(String body) {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            // A body that is a JSON array, such as "[1]", also gives null.
            return null;
        }
    }

    // ---- files ----

    /**
     * Reads the whole file under a shared lock, so a writer in the other process is not read
     * half-way; null when it is missing or unreadable. The lock is taken only when shared says the
     * file is used by both processes.
     */
    public static byte[] readFileLocked(File file, boolean shared) {
        if (file == null || !file.exists()) {
            return null;
        }
        RandomAccessFile raf = null;
        FileLock lock = null;
        try {
            // Locking needs a channel opened for writing here, hence the "rw" mode only when
            // shared.
            raf = new RandomAccessFile(file, shared ? "rw" : "r");
            if (shared) {
                // Blocks until the other process releases its lock. Within this process,
                // FileChannel locks are per process, so a second overlapping lock throws
                // OverlappingFileLockException instead of waiting.
                lock = raf.getChannel().lock(0, Long.MAX_VALUE, false);
            }
            byte[] data = new byte[(int) raf.length()];
            raf.readFully(data);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // The lock is released before the file is closed.
                if (lock != null) {
                    lock.release();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Replaces the file's content under an exclusive lock; false when it could not be written.
     */
    public static boolean writeFileLocked(File file, byte[] data) {
        RandomAccessFile raf = null;
        FileLock lock = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            // Blocks until no other process holds a lock on the file.
            lock = raf.getChannel().lock();
            // Truncating first means shorter new data leaves no tail of the old content.
            raf.setLength(0);
            raf.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (lock != null) {
                    lock.release();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
