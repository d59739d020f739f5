package sg.bigo.svcapi.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.regex.Pattern;

/**
 * CPU and memory figures of the device, for block reports.
 */
public final class SystemInfoUtils {
    /**
     * Matches cpu0 or cpu12, but not cpufreq, cpuidle or the other entries of the same folder.
     */
    private static final Pattern CPU_DIR = Pattern.compile("cpu[0-9]+");

    /**
     * Number of cpuN folders under /sys/devices/system/cpu, else the processors the VM sees.
     */
    public static int getCpuCount() {
        // listFiles gives null when the folder can't be listed. The count then stays 0 and the
        // fallback below applies.
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles();
        int count = 0;
        if (cpus != null) {
            for (File cpu : cpus) {
                if (CPU_DIR.matcher(cpu.getName()).matches()) {
                    count++;
                }
            }
        }
        return count > 0 ? count : Runtime.getRuntime().availableProcessors();
    }

    /**
     * Highest frequency of cpu0 in kHz, or -1 when it can't be read.
     */
    public static long getCpuFrequency() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            // The file holds one decimal number; an empty file or unparsable text gives -1.
            return line == null ? -1L : Long.parseLong(line.trim());
        } catch (Exception e) {
            return -1L;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Total memory in bytes.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        // -1 marks a missing context or ActivityManager, distinct from any real size.
        return info == null ? -1L : info.totalMem;
    }

    /**
     * Available memory in bytes.
     */
    public static long getFreeMemory(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info == null ? -1L : info.availMem;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info;
    }
}
