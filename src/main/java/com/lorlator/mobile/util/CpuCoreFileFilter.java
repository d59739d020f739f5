package com.lorlator.mobile.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu: cpu0, cpu1, ... (not cpufreq, cpuidle).
 */
public final class CpuCoreFileFilter implements FileFilter {

    /**
     * Full match: "cpu0" and "cpu12" pass; "cpu", "cpufreq" and "cpuidle" do not.
     */
    private static final Pattern CORE = Pattern.compile("^cpu[0-9]+$");

    @Override
    public boolean accept(File file) {
        return CORE.matcher(file.getName()).matches();
    }
}
