/*
 * Gathers telephony, Wi-Fi, memory and CPU facts into static caches shared by every caller. Each
 * public telephony getter first runs initDeviceInfo, which reads the country, phone type,
 * subscriber, operator and MAC values once behind the sInited flag and tolerates permission
 * failures read by read. Low-end detection checks a model list, the SDK level, total memory, and
 * CPU count and frequency from sysfs and procfs, then caches its verdict. resetInitFlag makes the
 * next getter read the telephony and Wi-Fi values again.
 */
package com.eldatia.share.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

import sg.bigo.common.AppContextHolder;

public class DeviceInfo {
    private static boolean sInited = false;

    private static String sPhoneNo = "";

    /**
     * Returned by getCountryIso when initialization fails before the country is read.
     */
    private static String sCountryISOCode = "SG";

    private static String sSoftVer = "";

    private static int sPhoneType = 0;

    private static String sIMEI = "";

    private static String sIMSI = "";

    private static String sSimOperatorStr = "";

    private static String sNetworkOperatorStr = "";

    private static String sWifiMac = "";

    private static float sDensityFactor = -1;

    /**
     * -1000 marks "not read yet"; getTotalMemory yields a non-negative byte count, -1 or -1024,
     * never this value.
     */
    private static long memoryCache = -1000;

    /**
     * Used to count entries under /sys/devices/system/cpu/ when neither range file gives a count.
     */
    private static final FileFilter cpuFileFilter = new com.lorlator.mobile.util.CpuCoreFileFilter();

    private static boolean sLowEndInited = false;

    /**
     * Matched case-insensitively against Build.MODEL; a match marks the device low-end without any
     * hardware checks.
     */
    private static final String[] LOW_END_MODEL = new String[]{
            "SM-J327T1",
            "Infinix-X521",
            "ASUS_T00J",
    };

    private static boolean sLowEndDetect = false;

    /**
     * The catches cover only single reads; anything else thrown before sInited is set, such as
     * from a null TelephonyManager, escapes to the calling getter, which logs it, and the flag
     * stays false so the next getter tries again.
     */
    private static void initDeviceInfo(Context context) {
        if (!sInited) {
            synchronized (DeviceInfo.class) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String isoCode = tm.getNetworkCountryIso();
                // The network code is used only when it is exactly two letters, upper-cased so
                // "sg" becomes "SG"; an empty or malformed code takes
                // DeviceInfoUtils.getCountryIso instead.
                if (TextUtils.isEmpty(isoCode) || !Pattern.matches("^[A-Za-z]{2}$", isoCode)) {
                    isoCode = DeviceInfoUtils.getCountryIso(context);
                } else {
                    isoCode = isoCode.toUpperCase();
                }
                sCountryISOCode = isoCode;
                // If the software-version read throws, the phone type is not read either, and both
                // keep their previous values.
                try {
                    sSoftVer = tm.getDeviceSoftwareVersion();
                    sPhoneType = tm.getPhoneType();
                } catch (SecurityException e) {
                } catch (Exception e2) {
                }
                // The IMEI is not read, so getImei returns null once initialization gets past this
                // point.
                sIMEI = null;
                try {
                    // A denied permission stores null here and for the two operator strings below,
                    // unlike the empty-string defaults; getImsi passes that null on, while getMcc
                    // and getMnc turn it into a null result.
                    sIMSI = tm.getSubscriberId();
                } catch (SecurityException e3) {
                    sIMSI = null;
                }
                try {
                    sSimOperatorStr = tm.getSimOperator();
                } catch (SecurityException e4) {
                    sSimOperatorStr = null;
                }
                try {
                    sNetworkOperatorStr = tm.getNetworkOperator();
                } catch (SecurityException e5) {
                    sNetworkOperatorStr = null;
                }
                try {
                    // Wi-Fi failures of any kind are ignored, and sWifiMac keeps its previous
                    // value, empty by default.
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        String mac = wifiInfo.getMacAddress();
                        if (!TextUtils.isEmpty(mac)) {
                            // Colons are stripped, so "aa:bb:cc:dd:ee:ff" is stored as
                            // "aabbccddeeff".
                            sWifiMac = mac.replaceAll(":", "");
                        }
                    }
                } catch (Exception e6) {
                }
                // Set last, so a run that throws part-way is repeated on the next call.
                sInited = true;
            }
        }
    }

    /**
     * Like each getter below, this logs and swallows any initialization failure and returns
     * whatever the field holds at that point.
     */
    public static String getCountryIso(Context context) {
        try {
            initDeviceInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sCountryISOCode;
    }

    public static int getPhoneType(Context context) {
        try {
            initDeviceInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sPhoneType;
    }

    public static String getImei(Context context) {
        try {
            initDeviceInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sIMEI;
    }

    public static String getImsi(Context context) {
        try {
            initDeviceInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sIMSI;
    }

    public static String getWifiMac(Context context) {
        try {
            initDeviceInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sWifiMac;
    }

    public static String getMcc(Context context) {
        try {
            initDeviceInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MCC is the first three characters of the SIM operator, so "52501" gives "525"; a null
        // operator or one shorter than three characters gives null.
        return (sSimOperatorStr == null || sSimOperatorStr.length() < 3) ? null : sSimOperatorStr.substring(0, 3);
    }

    public static String getMnc(Context context) {
        try {
            initDeviceInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MNC is everything after the three MCC digits; "52501" gives "01". Three-digit MNCs
        // are kept whole.
        return (sSimOperatorStr == null || sSimOperatorStr.length() < 5) ? null : sSimOperatorStr.substring(3);
    }

    /**
     * Old values stay readable until the next getter reinitializes and overwrites them.
     */
    public static void resetInitFlag() {
        sInited = false;
    }

    /**
     * Returns 1 on API 10 and below. Otherwise it tries the "possible" range file, then "present",
     * then counts filtered directory entries, and gives -1 on a SecurityException or when
     * listFiles returns null.
     */
    private static int getCpuCount() {
        int cpuCount = -1;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            cpuCount = 1;
        } else {
            try {
                cpuCount = readCpuIndex("/sys/devices/system/cpu/possible");
                if (cpuCount == -1) {
                    cpuCount = readCpuIndex("/sys/devices/system/cpu/present");
                }
                if (cpuCount == -1) {
                    cpuCount = new File("/sys/devices/system/cpu/").listFiles(cpuFileFilter).length;
                }
            } catch (SecurityException e) {
                cpuCount = -1;
            } catch (NullPointerException e2) {
                cpuCount = -1;
            }
        }
        return cpuCount;
    }

    /**
     * Accepts only a single range starting at zero and returns its upper bound plus one, so "0-7"
     * gives 8. A lone "0", a list such as "0-3,5", or an unreadable file gives -1.
     */
    private static int readCpuIndex(String fileName) {
        int cpuCount = -1;
        InputStream fis = null;
        try {
            fis = new FileInputStream(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            String line = reader.readLine();
            reader.close();
            if (line != null && line.matches("0-[\\d]+$")) {
                cpuCount = Integer.valueOf(line.substring(2)).intValue() + 1;
            }
        } catch (IOException e2) {
            // fall through with the current value
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e3) {
                }
            }
        }
        return cpuCount;
    }

    /**
     * Returns the highest cpuinfo_max_freq across the cores, or -1 when nothing could be read; a
     * core whose file is missing, unreadable or not numeric is skipped.
     */
    private static int getMaxCpuFreq() {
        int maxSpeed;
        try {
            maxSpeed = -1;
            for (int cpuNumber = 0; cpuNumber < getCpuCount(); cpuNumber++) {
                String filepath = "/sys/devices/system/cpu/cpu" + cpuNumber + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filepath);
                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        int endIndex = 0;
                        // Takes the leading digits of the bytes read, so "1800000\n" parses as
                        // 1800000; an empty read parses "" and the core is skipped through
                        // NumberFormatException.
                        while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length) {
                            endIndex++;
                        }
                        Integer freq = Integer.valueOf(Integer.parseInt(new String(buffer, 0, endIndex)));
                        if (freq.intValue() > maxSpeed) {
                            maxSpeed = freq.intValue();
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        stream.close();
                    }
                }
            }
            // For example, 1500 MHz gives 1500000. A missing key gives -1000, which is not above
            // -1, so the result stays -1.
            if (maxSpeed == -1) {
                // Fall back to the "cpu MHz" entry, converted to kHz
                FileInputStream stream2 = new FileInputStream("/proc/cpuinfo");
                try {
                    int freqBound = parseMeminfoValue("cpu MHz", stream2) * 1000;
                    if (freqBound > maxSpeed) {
                        maxSpeed = freqBound;
                    }
                } finally {
                    stream2.close();
                }
            }
        } catch (IOException e2) {
            maxSpeed = -1;
        }
        return maxSpeed;
    }

    @TargetApi(16)
    public static long getTotalMemory(Context context) {
        long totalMemory;
        // On API 16 and later the byte count comes from ActivityManager. Earlier versions read
        // MemTotal, which is in kB, so 2048000 becomes 2097152000 bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(outInfo);
            totalMemory = outInfo.totalMem;
        } else {
            // Stays -1 if /proc/meminfo cannot be opened; a MemTotal that cannot be parsed yields
            // -1024.
            totalMemory = -1;
            try {
                FileInputStream input = new FileInputStream("/proc/meminfo");
                try {
                    totalMemory = 1024 * ((long) parseMeminfoValue("MemTotal", input));
                } catch (Throwable th) {
                    input.close();
                    throw th;
                }
                try {
                    input.close();
                } catch (IOException e) {
                }
            } catch (IOException e2) {
            }
        }
        return totalMemory;
    }

    /**
     * Reads at most 1024 bytes in a single read, so a key beyond that chunk is not found. The key
     * is checked at the start of each line, and on a full match the first run of digits on that
     * line is parsed, so "MemTotal:  2048000 kB" gives 2048000. Returns -1 when the key is absent,
     * the line has no digits, or reading or parsing fails.
     */
    private static int parseMeminfoValue(String key, FileInputStream is) {
        byte[] content = new byte[1024];
        try {
            int len = is.read(content);
            for (int i = 0; i < len; i++) {
                if (content[i] == 10 || i == 0) {
                    if (content[i] == 10) {
                        i++;
                    }
                    for (int j = i; j < len; j++) {
                        int keyIndex = j - i;
                        if (content[j] != key.charAt(keyIndex)) {
                            break;
                        }
                        if (keyIndex == key.length() - 1) {
                            // Key matched: take the first number on the rest of the line
                            for (; j < content.length && content[j] != 10; j++) {
                                if (Character.isDigit(content[j])) {
                                    int end = j + 1;
                                    while (end < content.length && Character.isDigit(content[end])) {
                                        end++;
                                    }
                                    // The hibyte constructor with 0 maps each ASCII byte straight
                                    // to a char.
                                    return Integer.parseInt(new String(content, 0, j, end - j));
                                }
                            }
                            return -1;
                        }
                    }
                }
            }
        } catch (IOException e) {
        } catch (NumberFormatException e2) {
        }
        return -1;
    }

    /**
     * The checks run in order and the first verdict is cached: a listed model, then API below 21,
     * then total memory of at most 1610612736 bytes, or at most four CPUs with a top frequency of
     * at most 1500000. A negative memory reading skips the memory test. A device with 4000000000
     * bytes and eight cores is not low-end, but one whose CPU count and frequency both read as -1
     * is.
     */
    public static boolean isLowEndDevice() {
        boolean lowEnd = true;
        if (!sLowEndInited) {
            for (String model : LOW_END_MODEL) {
                if (Build.MODEL != null && Build.MODEL.equalsIgnoreCase(model)) {
                    sLowEndDetect = true;
                    sLowEndInited = true;
                    return lowEnd;
                }
            }
            boolean isLowEnd = false;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                isLowEnd = true;
            } else {
                long totalMemory = getTotalMemory(AppContextHolder.getContext());
                if ((totalMemory > 0 && totalMemory <= 1610612736) || (getCpuCount() <= 4 && getMaxCpuFreq() <= 1500000)) {
                    isLowEnd = true;
                }
            }
            sLowEndDetect = isLowEnd;
            sLowEndInited = true;
        }
        lowEnd = sLowEndDetect;
        return lowEnd;
    }

    /**
     * Caches the first result, including a failed -1 or -1024, so a failed read is not retried.
     */
    public static long getCachedTotalMemory() {
        if (memoryCache == -1000) {
            memoryCache = getTotalMemory(AppContextHolder.getContext());
        }
        return memoryCache;
    }

    @Override
    public String toString() {
        return "DeviceInfo{sInited=" + sInited + ", sPhoneNo='" + sPhoneNo + '\'' + ", sCountryISOCode='" + sCountryISOCode + '\'' + ", sSoftVer='" + sSoftVer + '\'' + ", sPhoneType=" + sPhoneType + ", sIMEI='" + sIMEI + '\'' + ", sIMSI='" + sIMSI + '\'' + ", sSimOperatorStr='" + sSimOperatorStr + '\'' + ", sNetworkOperatorStr='" + sNetworkOperatorStr + '\'' + ", sWifiMac='" + sWifiMac + '\'' + ", sDensityFactor=" + sDensityFactor + '}';
    }
}
