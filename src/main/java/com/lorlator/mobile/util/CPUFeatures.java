/*
 * Reads CPU facts from the Linux sysfs tree under /sys/devices/system/cpu and keeps them in static
 * fields. countCpuCores counts the per-core entries in that directory. getMaxCpuFreq uses that
 * count to read each core's cpuinfo_max_freq and keeps the largest value. A result is cached only
 * once it is positive, so a failed or empty read is tried again on the next call. The architecture
 * query goes straight to a native method.
 */
package com.lorlator.mobile.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class CPUFeatures {

    /**
     * Zero means not yet known; it is set only after a listing returns at least one entry.
     */
    private static int cachedCoreCount = 0;
    /**
     * Minus one means unknown; getMaxCpuFreq returns the cached value directly only once it is
     * positive.
     */
    private static int cachedMaxFreq = -1;


    public static int queryCpuArchitecture() {
        return getCpuArchitecture();
    }

    public static int countCpuCores() {
        if (cachedCoreCount > 0) {
            return cachedCoreCount;
        }
        // This fallback of one core is returned when the listing throws, unless an earlier call
        // cached a count. That includes listFiles yielding null, which makes files.length throw.
        int numCores = 1;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // the filter selects the per-core entries of the cpu directory
            File[] files = dir.listFiles(new CpuCoreFileFilter());
            numCores = files.length;
            if (numCores > 0) {
                cachedCoreCount = numCores;
            }
        } catch(Exception except) {
            Logger.warn("yy-media", "fail to read cpu core", except);
            if (cachedCoreCount > 0) {
                numCores = cachedCoreCount;
            }
        }
        return numCores;
    }

    public static int getMaxCpuFreq() {
        if (cachedMaxFreq > 0) {
            return cachedMaxFreq;
        }
        int maxFreq = -1;
        // Core indices are turned into cpuN directory names, so a count of 4 reads cpu0 through
        // cpu3.
        int numCores = countCpuCores();
        if (numCores > 0) {
            for (int i = 0; i < numCores; ++i) {
                String maxFreqFilename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                int freq = readMaxFreq(maxFreqFilename);
                // A core whose file can't be read gives -1 and so never lowers the maximum.
                if (freq > maxFreq) {
                    maxFreq = freq;
                }
            }
        } else {
            maxFreq = readMaxFreq("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        }
        // The cache only ever rises; if every read failed, -1 is returned.
        if (maxFreq > cachedMaxFreq) {
            cachedMaxFreq = maxFreq;
        }
        return cachedMaxFreq;
    }

    private static int readMaxFreq(String filename) {
        String result = "";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(filename));
            result = br.readLine();
        } catch (IOException ex) {
            Logger.warn("yy-media", "fail to read max freq", ex);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
            }
        }
        // The pattern accepts an optional sign and digits only, so "1800000" parses while "1.8GHz"
        // fails and yields -1. An empty line also matches, fails in parseInt and ends in the
        // catch.
        if (Pattern.compile("^[-\\+]?[\\d]*$").matcher(result).matches()) {
            try {
                return Integer.parseInt(result);
            } catch (NumberFormatException ex) {
                Logger.warn("yy-media", "fail to parse max freq", ex);
            }
        }
        return -1;
    }

    private static native int getCpuArchitecture();
}
