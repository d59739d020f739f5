/*
 * Gathers device, memory and process details for a crash and reports them. reportCrash turns the
 * CrashInfo into a StepHashMap and lets a ReportThread enrich that same map for up to 3 seconds.
 * It then sends the map as a statistics event, whatever the thread has added by then, and sleeps 2
 * seconds before returning. The thread logs every entry and, for non-native crashes, copies them
 * into ACRA's custom data, while formatStackTrace, methodChain and findThreadByName build stack
 * text and short tags and locate a thread by name.
 */
package sg.bigo.crashreporter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.AppInfo;
import sg.bigo.common.ProcessUtils;
import sg.bigo.common.buffer.StringBuilders;
import sg.bigo.crashreporter.base.BluetoothNameUtils;
import sg.bigo.crashreporter.base.BootReportState;
import sg.bigo.crashreporter.base.LogcatUtils;
import sg.bigo.crashreporter.base.StepHashMap;
import sg.bigo.crashreporter.info.CrashInfo;
import sg.bigo.crashreporter.config.AppRuntime;
import sg.bigo.crashreporter.config.ReportConfig;
import sg.bigo.framework.log.CrashLogSender;
import sg.bigo.log.Logger;
import sg.bigo.sdk.blivestat.StatisSdk;

@SuppressWarnings("StringBufferMayBeStringBuilder")
public final class CrashReporter {

    /**
     * Both buffers are reused on every call: each call resets the length to zero and refills it,
     * so formatStackTrace and methodChain must not run on two threads at once.
     */
    private static final transient StringBuilder stackBuilder = new StringBuilder(1024);
    private static final transient StringBuilder tagBuilder = new StringBuilder(128);

    /**
     * 上报崩溃信息
     */
    public static void reportCrash(final CrashInfo crash) {
        // ReportThread counts this down after its try block, whether collection finished or threw
        // an Exception.
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            final StepHashMap<String, String> data = crash.toMap();
            new ReportThread(data, latch).start();
            int timeoutMillis = 3000;
            try {
                // The result of await is ignored: after 3000 ms the report goes out even if the
                // thread is still adding keys.
                latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
                // The map's step counter is stored under steps just before the event is sent.
                data.put("steps", String.valueOf(data.getSteps()));
                StatisSdk.getInstance().reportGeneralEventImmediately("050101999", data);
                // Blocks the calling thread 2 more seconds after sending; an interrupt during
                // either wait skips the rest and is only logged.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.e("CrashReport", "report crash log e : " + e.getLocalizedMessage());
            }
        } catch (Throwable e) {
            // Any Throwable, including one from crash.toMap, is logged here instead of propagating
            // to the caller.
            Log.e("CrashReport", "report error " + e);
        }
    }


    /**
     * 格式化堆栈信息
     *
     * @see Throwable#printStackTrace()
     */
    public static String formatStackTrace(StackTraceElement[] stackTrace) {
        stackBuilder.setLength(0);
        if (stackTrace != null) {
            for (StackTraceElement ste : stackTrace) {
                stackBuilder.append(ste.getClassName()).append('.').append(ste.getMethodName());
                if (ste.isNativeMethod()) {
                    stackBuilder.append("(Native Method)");
                } else {
                    String fileName = ste.getFileName();
                    if (fileName == null) {
                        stackBuilder.append("(Unknown Source)");
                    } else {
                        int lineNumber = ste.getLineNumber();
                        stackBuilder.append('(');
                        stackBuilder.append(fileName);
                        // A negative line number prints only the file name, for example
                        // a.Foo.bar(Foo.java).
                        if (lineNumber >= 0) {
                            stackBuilder.append(':');
                            stackBuilder.append(lineNumber);
                        }
                        stackBuilder.append(')');
                    }
                }
                stackBuilder.append("\r\n");
            }
        }
        return stackBuilder.toString();
    }

    /**
     * 生成自定義的 methodChain Tag
     */
    public static String methodChain(StackTraceElement[] stacks) {
        // Empty input, or a null first element, gives an empty string.
        if (stacks == null || stacks.length == 0 || stacks[0] == null) {
            return "";
        }
        tagBuilder.setLength(0);
        // Joins at most the first four method names, each followed by $, so frames run, call,
        // invoke, main, loop give run$call$invoke$main$.
        for (int i = 0; i < 4 && i < stacks.length; i++) {
            StackTraceElement elt = stacks[i];
            tagBuilder.append(elt.getMethodName()).append("$");
        }
        return tagBuilder.toString();
    }

    public static Thread findThreadByName(String threadName) {
        if (TextUtils.isEmpty(threadName)) {
            return null;
        }
        // The main thread is matched by exact name through AppInfo and returned straight from the
        // main Looper, without searching any group.
        if (threadName.equals(AppInfo.getMainThreadName())) {
            return Looper.getMainLooper().getThread();
        }
        Thread currentThread = Thread.currentThread();
        ThreadGroup group = currentThread.getThreadGroup();
        if (group != null) {
            // search each group from the current one upwards, the root group excluded
            ThreadGroup pa;
            // A thread whose group is the root is never examined, so a current thread that sits in
            // the root group finds nothing.
            while ((pa = group.getParent()) != null) {
                int count = group.activeCount();
                // activeCount is only an estimate, so the array gets 50% headroom (10 active
                // threads give room for 15), and enumerate returns how many slots it actually
                // filled.
                Thread[] threads = new Thread[count + count / 2];
                // false restricts enumeration to this group's own threads; parents are covered
                // only as the loop climbs, so threads in sibling or child groups are never seen.
                count = group.enumerate(threads, false);
                for (int i = 0; i < count; i++) {
                    Thread thread = threads[i];
                    // Matching is by prefix, so the first thread whose name starts with the given
                    // name wins; asking for worker can return worker-2.
                    if (thread.getName().startsWith(threadName)) {
                        return thread;
                    }
                }
                group = pa;
            }
        }
        return null;
    }

    /**
     * Collects extra fields into the map it shares with reportCrash, then releases the latch that
     * reportCrash waits on.
     */
    private static final class ReportThread extends Thread {

        private Map<String, String> data;
        private CountDownLatch latch;

        ReportThread(Map<String, String> crash, CountDownLatch latch) {
            data = crash;
            this.latch = latch;
        }

        @Override
        public final void run() {
            if (data == null) return;
            try {
                // isNative only decides the logging at the end: native crashes may get logcat
                // added and skip ACRA custom data.
                boolean isNative = data.containsKey("crash_type") && "native".equals(data.get("crash_type"));
                //保存时间
                data.put("crash_time", CrashLogSender.DATE_FORMAT.format(new Date()));
                // Whole seconds between AppRuntime's stored timestamp and now on the
                // elapsedRealtime clock; for example 95000 ms minus 5000 ms gives 90.
                data.put("boot_offset", String.valueOf((SystemClock.elapsedRealtime() - AppRuntime.getInstance().getTimestamp()) / 1000));
                //前后台
                data.put("is_bg", Boolean.toString(AppContextHolder.isBackground()));
                // boot_flag is set only in the main process while BootReportState has not recorded
                // a boot report; otherwise the key is absent.
                if (ProcessUtils.isMainProcess(ProcessUtils.getProcessName()) && !BootReportState.isBootReported()) {
                    data.put("boot_flag", "true");
                }
                ActivityManager activityManager = AppContextHolder.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    // Only the first task's activity count is stored; on newer Android versions
                    // getRunningTasks may return only the caller's own tasks.
                    List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(10);
                    if (taskInfo != null && taskInfo.size() > 0) {
                        ActivityManager.RunningTaskInfo info = taskInfo.get(0);
                        data.put("activity_count", String.valueOf(info.numActivities));
                    }
                    int pid = android.os.Process.myPid();
                    int[] pids = {pid};
                    Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(pids);
                    if (memoryInfos != null) {
                        for (Debug.MemoryInfo info : memoryInfos) {
                            // PSS values are in KB, so dividing by 1024 gives MB with two decimals
                            // (153600 KB gives 150.00MB); only one pid is queried, so these keys
                            // are written once.
                            String totalPss = String.format(Locale.US, "%.2fMB", ((float) info.getTotalPss()) / 1024);
                            data.put("total_pss", totalPss);
                            String dalvikPss = String.format(Locale.US, "%.2fMB", ((float) info.dalvikPss) / 1024);
                            data.put("dalvik_pss", dalvikPss);
                            String nativePss = String.format(Locale.US, "%.2fMB", ((float) info.nativePss / 1024));
                            data.put("native_pss", nativePss);
                            String otherPss = String.format(Locale.US, "%.2fMB", ((float) info.otherPss / 1024));
                            data.put("other_pss", otherPss);
                            String graphicsPss;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // summary.graphics comes back as a string of KB; a missing stat
                                // makes Long.valueOf throw, and the outer catch then ends
                                // collection at this point.
                                Long memory = Long.valueOf(info.getMemoryStat("summary.graphics"));
                                graphicsPss = String.format(Locale.US, "%.2fMB", ((float) memory / 1024));
                                data.put("graphics_pss", graphicsPss);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                try {
                                    // Before M, the per-category private clean and dirty getters
                                    // are looked up by reflection, and three category indices are
                                    // summed for the total.
                                    Class clazz = Class.forName("android.os.Debug$MemoryInfo");
                                    Method glMtrackGetMemory = clazz.getDeclaredMethod("getOtherPrivateClean", int.class);
                                    Method eglMtrackGetMemory = clazz.getDeclaredMethod("getOtherPrivateDirty", int.class);
                                    glMtrackGetMemory.setAccessible(true);
                                    eglMtrackGetMemory.setAccessible(true);
                                    // Each graphicsMemory call adds the clean and dirty KB for one
                                    // category; the three sums feed graphics_pss and one key each.
                                    int gfx = graphicsMemory(info, glMtrackGetMemory, eglMtrackGetMemory, 4);
                                    int gl = graphicsMemory(info, glMtrackGetMemory, eglMtrackGetMemory, 14);
                                    int egl = graphicsMemory(info, glMtrackGetMemory, eglMtrackGetMemory, 15);
                                    graphicsPss = String.format(Locale.US, "%.2fMB", (float) (gfx + gl + egl) / 1024);
                                    data.put("graphics_pss", graphicsPss);
                                    String gfxPss = String.format(Locale.US, "%.2fMB", ((float) gfx / 1024));
                                    data.put("gl_dev_pss", gfxPss);
                                    String glPss = String.format(Locale.US, "%.2fMB", (float) gl / 1024);
                                    data.put("gfx_pss", glPss);
                                    String eglPss = String.format(Locale.US, "%.2fMB", (float) egl / 1024);
                                    data.put("gl_pss", eglPss);
                                } catch (Exception e) {
                                    Log.e("CrashReport", "reflect graphics pss error e :" + e.getLocalizedMessage());
                                }
                            }
                        }
                    }
                    //物理内存占用情况

                    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                    activityManager.getMemoryInfo(memoryInfo);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // totalMem exists only from JELLY_BEAN; bytes go to KB in long arithmetic
                        // first and then to MB as float, so 2147483648 bytes gives 2048.00MB.
                        String totalMem = String.format(Locale.US, "%.2fMB", (float) (memoryInfo.totalMem / 1024L) / (float) 1024);
                        data.put("total_mem", totalMem);
                    }
                    String availMem = String.format(Locale.US, "%.2fMB", (float) (memoryInfo.availMem / 1024L) / (float) 1024);
                    data.put("avail_mem", availMem);
                    data.put("low_mem", String.valueOf(memoryInfo.lowMemory));//内存低下
                }
                // Java heap figures for this VM: totalMemory is the heap currently reserved,
                // freeMemory the unused part of it, and maxMemory the limit it may grow to.
                String heapSize = String.format(Locale.US, "%.2fMB", (float) (Runtime.getRuntime().totalMemory() / 1024L) / (float) 1024);
                data.put("heap_size", heapSize);
                String freeSize = String.format(Locale.US, "%.2fMB", (float) (Runtime.getRuntime().freeMemory() / 1024L) / (float) 1024);
                data.put("free_Size", freeSize);
                String maxMem = String.format(Locale.US, "%.2fMB", (float) (Runtime.getRuntime().maxMemory() / 1024L) / (float) 1024);
                data.put("max_mem", maxMem);
                //NativeHeap 情况
                String nativeHeapSize = String.format(Locale.US, "%.2fMB", (float) (Debug.getNativeHeapSize() / 1024L) / (float) 1024);
                data.put("native_heap_size", nativeHeapSize);
                String heapFree = String.format(Locale.US, "%.2fMB", (float) (Debug.getNativeHeapFreeSize() / 1024L) / (float) 1024);
                data.put("native_heap_free", heapFree);
                //当前最前面的Activity
                Activity activity = AppContextHolder.getCurrentActivity();
                if (activity != null) {
                    String clazz = activity.getClass().getName();
                    data.put("cur_activity", clazz);
                } else {
                    data.put("cur_activity", "NONE_ACTIVITY");
                }
                //当前进程名
                String process = ProcessUtils.getProcessName();
                data.put("process", process);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String abi = Arrays.toString(Build.SUPPORTED_ABIS);
                    data.put("abi", abi);
                } else {
                    data.put("abi", Build.CPU_ABI);
                }
                // nativeLibraryDir holds the app's extracted .so files; its listing feeds both
                // lib_list and the unmapped check below.
                File libDir = new File(AppContextHolder.getContext().getApplicationInfo().nativeLibraryDir);
                String fileList = formatLibFiles(libDir, libDir.list());
                data.put("lib_list", fileList);
                // unmappedLibs
                if (data.containsKey("crash_exception_name")) {
                    String error = data.get("crash_exception_name");
                    if ("native".equals(error) ||
                            "java.lang.UnsatisfiedLinkError".equals(error)) {
                        String unmappedSO = findUnmappedLibs(libDir.list());
                        data.put("unmapped_so", unmappedSO);
                    }
                }
                String emu = Boolean.toString(BluetoothNameUtils.isBluetoothUnnamed());
                data.put("is_emulator", emu);
                // Logcat is read only for native crashes and only when ReportConfig.debug is set,
                // and an empty result adds no key.
                if (isNative) {
                    // read logcat
                    if (ReportConfig.debug) {
                        String log = LogcatUtils.collectLogcat();
                        if (!TextUtils.isEmpty(log)) {
                            data.put("logcat", log);
                        }
                    }
                    for (Map.Entry<String, String> e : data.entrySet()) {
                        Logger.error("CrashReport", e.getKey() + "=" + e.getValue());
                    }
                } else {
                    for (Map.Entry<String, String> e : data.entrySet()) {
                        Logger.error("CrashReport", e.getKey() + "=" + e.getValue());
                        // Copying the entries into ACRA's custom data makes a Java crash report
                        // sent through ACRA carry the same fields; native crashes skip this step.
                        ACRA.getErrorReporter().putCustomData(e.getKey(), e.getValue());
                    }
                }
            } catch (Exception e) {
                // An Exception stops collection at that point but still falls through to
                // countDown, so reportCrash sends what was gathered without waiting out the
                // timeout.
                e.printStackTrace();
            }
            latch.countDown();
        }

        /**
         * Produces name and size pairs separated by spaces, with a trailing space, for example
         * "liba.so 1024 libb.so 2048 "; a null listing gives an empty string.
         */
        private static String formatLibFiles(File base, String[] list) {
            if (list == null) {
                return "";
            } else {
                StringBuilder builder = StringBuilders.obtain();
                for (String file : list) {
                    builder.append(file).append(' ').append(new File(base, file).length()).append(' ');
                }
                return builder.toString();
            }
        }

        /**
         * Takes the last space-separated field of each line in this process's /proc maps that ends
         * in .so, then lists each lib-directory name not found within those joined paths, each
         * followed by a semicolon. For example, maps holding /data/app/x/lib/arm/liba.so and libs
         * liba.so and libb.so give libb.so;.
         */
        private static String findUnmappedLibs(String[] libs) {
            if (libs == null) {
                return "";
            }
            try {
                Set<String> set = new HashSet<>();
                String mapStr = "/proc/" + android.os.Process.myPid() + "/maps";
                BufferedReader reader = new BufferedReader(new FileReader(mapStr));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.endsWith(".so")) {
                        // The path is the final field of a maps line; mappings of other files, and
                        // lines with any text after .so, are not collected.
                        line = line.substring(line.lastIndexOf(" ") + 1);
                        set.add(line);
                    }
                }
                StringBuilder builder = StringBuilders.obtain();
                for (String string : set) {
                    builder.append(string).append(";");
                }
                String mapString = builder.toString();
                // The same builder is reused for the result once the joined path string has been
                // taken from it.
                builder.setLength(0);
                for (String so : libs) {
                    // contains is a substring test, so a listed libfoo.so counts as mapped when
                    // any collected path contains that text, such as /x/lib/libfoo.so.
                    if (!mapString.contains(so)) {
                        builder.append(so).append(";");
                    }
                }
                return builder.toString();
            } catch (Throwable e) {
                return "";
            }
        }

        /**
         * Invokes both reflected getters for one category on the same MemoryInfo and returns the
         * sum of their int results.
         */
        private static int graphicsMemory(Debug.MemoryInfo info, Method eglMtrackGetMemory, Method glMtrackGetMemory, int category) throws Exception {
            int num = (int) eglMtrackGetMemory.invoke(info, category);
            num = num + (int) glMtrackGetMemory.invoke(info, category);
            return num;
        }
    }
}
