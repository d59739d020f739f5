/*
 * Static helpers over the app context from AppContextHolder and over android.os.Process. Version
 * code and name share one lazy, synchronized load. A versionCode of -1 means the load has not
 * happened yet. A failed lookup stores code 0 and name "", so it is not retried. The environment
 * summary collects process, build and memory values. A failure while reading system memory only
 * drops the two memory lines.
 */
package sg.bigo.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

/**
 * Facts about the installed app and the running process: version, uid, main thread name, and an
 * environment summary for crash reports. Version values are read from the package once.
 */
public final class AppInfo {

    private static int versionCode = -1;
    private static String versionName;

    private static synchronized void loadVersion() {
        // Checked under the class lock, so concurrent first callers load the package only once.
        if (versionCode != -1) {
            return;
        }
        Context context = AppContextHolder.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null when the package declares none; only the failure path stores
            // "".
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "";
            versionCode = 0;
        }
    }

    public static int getVersionCode() {
        loadVersion();
        return versionCode;
    }

    public static String getVersionName() {
        loadVersion();
        return versionName;
    }

    /**
     * The version code as text, the form log file names carry ("ver" + version).
     */
    public static String getAppVersion() {
        return String.valueOf(getVersionCode());
    }

    /**
     * The Linux uid the app runs under.
     */
    public static int getUid() {
        return Process.myUid();
    }

    public static String getMainThreadName() {
        return Looper.getMainLooper().getThread().getName();
    }

    /**
     * Folder name of the app under external storage: the last part of the package name.
     */
    public static String getAppDirName() {
        String packageName = AppContextHolder.getContext().getPackageName();
        // Example: package a.b.c gives c. With no dot, lastIndexOf returns -1 and the whole name
        // is returned.
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    /**
     * Multi-line summary of device, process and memory, one KEY=value per line.
     */
    public static String getEnvironmentInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("PROCESS_NAME=").append(ProcessUtils.getProcessName()).append('\n');
        sb.append("PID=").append(Process.myPid()).append('\n');
        sb.append("UID=").append(Process.myUid()).append('\n');
        sb.append("BRAND=").append(Build.BRAND).append('\n');
        sb.append("MANUFACTURER=").append(Build.MANUFACTURER).append('\n');
        sb.append("FINGERPRINT=").append(Build.FINGERPRINT).append('\n');
        sb.append("CPU_ABI=").append(Build.CPU_ABI).append('\n');
        Runtime runtime = Runtime.getRuntime();
        // Runtime values are in bytes: MAX is the heap limit, and FREE counts only free space
        // within TOTAL.
        sb.append("JAVA_HEAP_MAX=").append(runtime.maxMemory()).append('\n');
        sb.append("JAVA_HEAP_TOTAL=").append(runtime.totalMemory()).append('\n');
        sb.append("JAVA_HEAP_FREE=").append(runtime.freeMemory()).append('\n');
        try {
            // Any failure here, such as a null service, is printed and caught, and the summary is
            // returned without the two memory lines.
            ActivityManager am = AppContextHolder.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            sb.append("SYSTEM_AVAIL_MEM=").append(memoryInfo.availMem).append('\n');
            sb.append("SYSTEM_LOW_MEMORY=").append(memoryInfo.lowMemory).append('\n');
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
