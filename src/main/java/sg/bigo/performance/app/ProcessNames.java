/*
 * Resolves and caches the name of the current process. It first reads /proc/<pid>/cmdline and, if
 * that yields nothing, scans ActivityManager's running processes for the pid. The result goes into
 * a volatile static under a class lock with double-checked locking, so concurrent first callers
 * resolve it once. A null or empty result is not treated as cached and is looked up again on the
 * next call.
 */
package sg.bigo.performance.app;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/** Caching utility class for getting the name of the current process. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) public class ProcessNames {
  /**
   * Volatile so a value written inside the lock is visible to threads that read it without
   * locking.
   */
  private static volatile String processName;

  /**
   * Returns the name of the current process.
   *
   * @return The name of the current process.
   */
  @CheckResult @Nullable public static final String getProcessName() {
    if (TextUtils.isEmpty(processName)) {
      synchronized (ProcessNames.class) {
        // Rechecked inside the lock because another thread may have filled it while this one
        // waited.
        if (TextUtils.isEmpty(processName)) {
          final int pid = android.os.Process.myPid();
          // This local shadows the field, so the field is written only once the final choice is
          // made.
          final String processName = readProcessCmdline(pid);
          ProcessNames.processName =
              TextUtils.isEmpty(processName) ? findProcessNameFromManager(pid) : processName;
        }
      }
    }
    return ProcessNames.processName;
  }

  @Nullable private static final String findProcessNameFromManager(int pid) {
    // Needs PerfContext.init to have run, since the service comes from the stored Application.
    final ActivityManager activityManager =
        PerfContext.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = null;
    try {
      // Any failure here is ignored and leads to a null return.
      processes = activityManager.getRunningAppProcesses();
    } catch (Throwable ignored) {
    }
    if (processes != null) {
      for (ActivityManager.RunningAppProcessInfo process : processes) {
        // Returns the first entry whose pid matches; returns null if none matches or the list was
        // unavailable.
        if (process.pid == pid) {
          return process.processName;
        }
      }
    }
    return null;
  }

  /** Reads the cmdline pseudo-file for the specified processId if possible. */
  @Nullable private static String readProcessCmdline(int pid) {
    FileReader processCmdline = null;
    BufferedReader processReader = null;
    try {
      processCmdline = new FileReader("/proc/" + pid + "/cmdline");
      processReader = new BufferedReader(processCmdline);

      // cmdline holds NUL-separated arguments with no newline, so readLine returns the whole file,
      // and trim strips the trailing NULs because they are below space. An empty file gives null,
      // whose dereference throws inside the try and becomes a null result.
      return processReader.readLine().trim();
    } catch (Exception e) {
      return null;
    } finally {
      // Closing the BufferedReader also closes the FileReader; the second call covers the case
      // where the BufferedReader was never created.
      IoUtils.closeQuietly(processReader);
      IoUtils.closeQuietly(processCmdline);
    }
  }
}
