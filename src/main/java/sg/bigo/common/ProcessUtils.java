/*
 * Identifies the current process: its name is read once from /proc, with the ActivityManager's
 * running process list as a fallback, and cached; its uid comes from that same list. Two helpers
 * classify a process name by what follows a colon.
 */
package sg.bigo.common;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class ProcessUtils {
    /**
     * Volatile so the double-checked locking in getProcessName publishes the name to other threads
     * once it is set.
     */
    private static volatile String cachedProcessName;

    @CheckResult
    @Nullable
    public static final String getProcessName() {
        int pid;
        if (TextUtils.isEmpty(cachedProcessName)) {
            synchronized (ProcessUtils.class) {
                // Re-checked under the lock so only the first of several racing threads does the
                // lookup; if both lookups fail the cache stays empty and the next call tries
                // again.
                if (TextUtils.isEmpty(cachedProcessName)) {
                    pid = android.os.Process.myPid();
                    String name = readProcessCmdline(pid);
                    if (TextUtils.isEmpty(name)) {
                        name = findProcessNameByPid(pid);
                    }
                    cachedProcessName = name;
                }
            }
        }
        return cachedProcessName;
    }

    @Nullable
    private static final String findProcessNameByPid(int pid) {
        ActivityManager am = AppContextHolder.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> apps = null;
        try {
            // A null ActivityManager also throws here and is caught, so every failure ends as
            // null.
            apps = am.getRunningAppProcesses();
        } catch (Throwable th) {
            // no process list available; treated as not found
        }
        if (apps != null) {
            for (ActivityManager.RunningAppProcessInfo app : apps) {
                if (app.pid == pid) {
                    return app.processName;
                }
            }
        }
        return null;
    }

    @Nullable
    private static String readProcessCmdline(int pid) {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/" + pid + "/cmdline");
            bufferedReader = new BufferedReader(fileReader);
            // trim strips the trailing NUL bytes of cmdline, since they sort below the space
            // character; an empty file makes readLine return null, and the resulting
            // NullPointerException is caught as a failure.
            return bufferedReader.readLine().trim();
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }
    }

    public static int getProcessUid() {
        int pid = android.os.Process.myPid();
        ActivityManager am = AppContextHolder.getSystemService(Context.ACTIVITY_SERVICE);
        // -1 means unknown: no ActivityManager, an empty process list, or no entry with this pid.
        if (am == null) {
            return -1;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcList = am.getRunningAppProcesses();
        if (CollectionUtils.isCollectionEmpty(appProcList)) {
            return -1;
        }
        for (ActivityManager.RunningAppProcessInfo appProc : appProcList) {
            if (appProc.pid == pid) {
                return appProc.uid;
            }
        }
        return -1;
    }

    public static boolean isMainProcess(@Nullable String processName) {
        // Example: "com.app" and null count as main, while "com.app:push" does not, since any
        // colon marks a secondary process.
        return processName == null || !processName.contains(":");
    }

    public static boolean isServiceProcess(@Nullable String processName) {
        // Only an exact ":service" suffix matches, e.g. "com.app:service" but not
        // "com.app:service2".
        return processName != null && processName.endsWith(":service");
    }
}
