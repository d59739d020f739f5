package sg.bigo.common;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

public final class CpuUtils {
    /**
     * The chip name from the "Hardware" line of /proc/cpuinfo, else Build.HARDWARE.
     */
    public static String getCpuInfo() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // The first "Hardware" line that has a colon wins; its text after the colon is
                // trimmed.
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    if (colon >= 0) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return.
            IoUtils.closeQuietly(reader);
        }
        // Also reached when the file has no such line or cannot be read.
        return Build.HARDWARE;
    }
}
