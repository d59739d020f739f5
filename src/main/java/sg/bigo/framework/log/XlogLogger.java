/*
 * Routes Logger and LogDelegate output into the native xlog appender. It falls back to
 * android.util.Log when logging is off, when the level or tag filter rejects a message, or when
 * the native library cannot be used. init or setEnabled(1) runs initXlog, which loads the native
 * libraries, builds the static singleton, applies an AppenderConfig through ConfigApplyTask and
 * installs the singleton as printer; setEnabled with any other value unregisters it and closes the
 * appender. The static flags initialized and logEnabled gate every write, and isNativeAvailable
 * probes the library once and caches the answer.
 */
package sg.bigo.framework.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.tencent.mars.xlog.Xlog;

import java.io.File;
import java.util.HashSet;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.NativeLoader;
import sg.bigo.common.ProcessUtils;
import sg.bigo.common.RetryUtils;
import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;

public final class XlogLogger implements LogDelegate.Printer {
    /**
     * Set only by init and setEnabled. While false, every print call takes the console path and
     * isLoggable returns false.
     */
    private static boolean logEnabled = false;
    private static PrefsProvider configProvider;
    // Maps android.util.Log priorities to xlog levels.
    static final SparseIntArray levelMap = new SparseIntArray();
    static XlogLogger sInstance;
    /**
     * Set once the native libraries are loaded in initXlog and never cleared, even by
     * setEnabled(0).
     */
    static volatile boolean initialized = false;

    /**
     * When limitEnabled is true, only tags in this set reach xlog; all other tags go to the
     * console.
     */
    private final HashSet<String> allowedTags = new HashSet();
    private boolean limitEnabled = false;
    /**
     * An android.util.Log priority from 2 to 6, compared against each print method's threshold.
     */
    int logLevel = Log.VERBOSE;
    boolean consoleLogEnabled = true;
    private static volatile boolean nativeAvailable = false;
    private static volatile boolean nativeChecked = false;
    private static final Object nativeLock = new Object();

    public static void setConfigProvider(PrefsProvider prefsProvider) {
        configProvider = prefsProvider;
    }

    static {
        levelMap.put(Log.VERBOSE, Xlog.LEVEL_VERBOSE);
        levelMap.put(Log.DEBUG, Xlog.LEVEL_DEBUG);
        levelMap.put(Log.INFO, Xlog.LEVEL_INFO);
        levelMap.put(Log.WARN, Xlog.LEVEL_WARNING);
        levelMap.put(Log.ERROR, Xlog.LEVEL_ERROR);
    }

    private XlogLogger() {
    }

    private static AppenderConfig createConfig(int level, boolean consoleEnabled, String[] tags) {
        return new AppenderConfig(level, consoleEnabled, tags);
    }

    private static void initXlog(Context context) {
        if (context != null) {
            boolean linkerFileEnabled;
            String[] excludeTags;
            String[] includeTags;
            if (configProvider != null) {
                // The provider's exclude list becomes the tag allow-list below. With no provider,
                // the set stays empty and tag limiting stays off.
                excludeTags = configProvider.getExcludeFiles();
                includeTags = configProvider.getIncludeFiles();
                linkerFileEnabled = true;
            } else {
                linkerFileEnabled = false;
                includeTags = null;
                excludeTags = null;
            }
            AppenderConfig excludeConfig = createConfig(Log.INFO, false, excludeTags);
            createConfig(Log.INFO, linkerFileEnabled, includeTags);
            createConfig(Log.DEBUG, true, null);
            NativeLoader.loadNativeLibrary("gnustl_shared");
            NativeLoader.loadNativeLibrary("marsxlog");
            // Set before the singleton check, so a repeated call reloads the libraries but builds
            // no second instance.
            initialized = true;
            if (sInstance == null) {
                sInstance = new XlogLogger();
                String processName = ProcessUtils.getProcessName();
                String uid;
                if (configProvider == null) {
                    // Thrown only on first initialization, after the native libraries are already
                    // loaded and initialized is true.
                    throw new IllegalStateException(" IXlogConfigProvider is null,LogConfig need set IXlogConfigProvider");
                }
                configProvider.isWifiOnly();
                if (configProvider != null) {
                    uid = configProvider.getUserId();
                } else {
                    uid = "xlogapp";
                }
                String loggerCachePath = context.getExternalFilesDir(null) + File.separator + "xlog";
                String loggerStorePath = context.getFilesDir() + File.separator + "xlog";
                // A secondary process named like "app:push" adds its suffix, turning uid "u1" into
                // "u1_push", so each process writes under its own prefix.
                if (processName.indexOf(":") != -1) {
                    uid = uid + "_" + processName.substring(processName.indexOf(":") + 1);
                }
                // A non-empty exclude list turns on tag limiting and supplies the allowed tags.
                sInstance.limitEnabled = !excludeConfig.tags.isEmpty();
                XlogLogger xlogLogger = sInstance;
                HashSet<String> pathExclude = excludeConfig.tags;
                if (pathExclude != null) {
                    xlogLogger.allowedTags.addAll(pathExclude);
                }
                LogDelegate.Printer printer = sInstance;
                // Sets the level and opens the appender. ConfigApplyTask reads sInstance, so it
                // must run after the singleton is assigned.
                RetryUtils.runWithRetry(new ConfigApplyTask(excludeConfig, loggerStorePath, loggerCachePath, uid));
                // The xlog implementation and both printer registrations come last, after the
                // appender has been opened.
                com.tencent.mars.xlog.Log.setLogImp(new Xlog());
                Logger.setPrinter(printer);
                LogDelegate.setPrinter(printer);
            }
        }
    }

    public static void setEnabled(int switchConfig) {
        boolean enabled = true;
        if (switchConfig != 1) {
            enabled = false;
        }
        logEnabled = enabled;
        // 1 enables logging and initializes. Any other value unregisters the printer, drops the
        // singleton so a later enable builds a fresh one, and closes the appender if the native
        // library was loaded.
        if (logEnabled) {
            initXlog(AppContextHolder.getContext());
            return;
        }
        Logger.resetPrinter();
        sInstance = null;
        if (initialized && isNativeAvailable()) {
            com.tencent.mars.xlog.Log.appenderClose();
        }
    }

    public static void init(@NonNull Context context) {
        SharedPreferences sp = null;
        if (configProvider != null) {
            sp = configProvider.getPreferences("bigo_xlog_switch");
        }
        // Without stored preferences, xlog is initialized with the application context and
        // logEnabled is left unchanged. Otherwise switch_config decides, and a missing key
        // defaults to 1 (enabled).
        if (sp == null) {
            initXlog(AppContextHolder.getContext());
            return;
        }
        int switchConfig = sp.getInt("switch_config", 1);
        logEnabled = switchConfig == 1;
        if (switchConfig == 1) {
            initXlog(context);
        }
    }

    @Override
    public final Object getOption(String key) {
        // "level" returns the current priority as an Integer, "limit" returns the tag-limit flag,
        // and any other key returns null.
        return TextUtils.equals("level", key) ? Integer.valueOf(this.logLevel) : TextUtils.equals("limit", key) ? Boolean.valueOf(this.limitEnabled) : null;
    }

    @Override
    public final void setOption(String key, Object value) {
        if (TextUtils.equals("level", key)) {
            // Null and non-Integer values are ignored silently. A valid level also updates the
            // native level through levelMap.
            if (value != null && (value instanceof Integer)) {
                int logLevel = ((Integer) value).intValue();
                if (logLevel < Log.VERBOSE || logLevel > Log.ERROR) {
                    error("lorlator", "invalid log level->" + logLevel);
                    return;
                }
                Log.i("lorlator", "set log level->" + logLevel);
                this.logLevel = ((Integer) value).intValue();
                Xlog.setLogLevel(levelMap.get(this.logLevel));
            }
        } else if (TextUtils.equals("limit", key) && value != null && (value instanceof Boolean)) {
            this.limitEnabled = ((Boolean) value).booleanValue();
        }
    }

    @Override
    public final void flush() {
        if (initialized && isNativeAvailable()) {
            com.tencent.mars.xlog.Log.appenderFlush(true);
        }
    }

    @Override
    public final int verbose(String tag, String msg) {
        // Each print method returns 1 when the message went to xlog. Otherwise it returns the
        // android.util.Log result, or 0 if console output is off.
        if (this.logLevel > Log.VERBOSE || ((this.limitEnabled && !this.allowedTags.contains(tag)) || !logEnabled || !initialized || !isNativeAvailable())) {
            return this.consoleLogEnabled ? Log.v(tag, msg) : 0;
        } else {
            com.tencent.mars.xlog.Log.v(tag, msg);
            return 1;
        }
    }

    @Override
    public final int info(String tag, String msg) {
        // Uses the DEBUG threshold and writes at debug level, both to xlog and to the console.
        if (this.logLevel > Log.DEBUG || ((this.limitEnabled && !this.allowedTags.contains(tag)) || !logEnabled || !initialized || !isNativeAvailable())) {
            return this.consoleLogEnabled ? Log.d(tag, msg) : 0;
        } else {
            com.tencent.mars.xlog.Log.d(tag, msg);
            return 1;
        }
    }

    @Override
    public final int debug(String tag, String msg) {
        // Uses the INFO threshold and writes at info level; the xlog write goes through
        // InfoLogTask under RetryUtils.
        if (this.logLevel > Log.INFO || ((this.limitEnabled && !this.allowedTags.contains(tag)) || !logEnabled || !initialized || !isNativeAvailable())) {
            return this.consoleLogEnabled ? Log.i(tag, msg) : 0;
        } else {
            RetryUtils.runWithRetry(new InfoLogTask(this, tag, msg));
            return 1;
        }
    }

    @Override
    public final int warn(String tag, String msg) {
        if (this.logLevel > Log.WARN || ((this.limitEnabled && !this.allowedTags.contains(tag)) || !logEnabled || !initialized || !isNativeAvailable())) {
            return this.consoleLogEnabled ? Log.w(tag, msg) : 0;
        } else {
            RetryUtils.runWithRetry(new WarnLogTask(this, tag, msg));
            return 1;
        }
    }

    @Override
    public final int error(String tag, String msg) {
        // Error messages skip the level and tag checks and depend only on the enable, init and
        // native flags.
        if (!logEnabled || !initialized || !isNativeAvailable()) {
            return this.consoleLogEnabled ? Log.e(tag, msg) : 0;
        } else {
            RetryUtils.runWithRetry(new ErrorLogTask(this, tag, msg));
            return 1;
        }
    }

    @Override
    public final boolean isLoggable(int logLevel) {
        // True when the requested priority is at least logLevel, or is ERROR, and logging is
        // enabled. With logLevel 4, priority 3 gives false and priority 6 gives true.
        return (this.logLevel <= logLevel || logLevel == Log.ERROR) && logEnabled;
    }

    // Checks once whether the native xlog library is usable, loading it again if the first probe fails.
    static boolean isNativeAvailable() {
        // Double-checked locking on the volatile flags. nativeChecked is set in finally, so even a
        // failed probe is never repeated and later calls return the cached answer.
        if (!nativeChecked) {
            synchronized (nativeLock) {
                if (!nativeChecked) {
                    try {
                        com.tencent.mars.xlog.Log.i("t", "t");
                        com.tencent.mars.xlog.Log.v("t", "t");
                        com.tencent.mars.xlog.Log.w("t", "t");
                        com.tencent.mars.xlog.Log.e("t", "t");
                        com.tencent.mars.xlog.Log.d("t", "t");
                        com.tencent.mars.xlog.Log.f("t", "t");
                        nativeAvailable = true;
                    } catch (Throwable e) {
                        // The first probe throws if the native code is not linked yet;
                        // probeNativeLibs loads the libraries and repeats the calls.
                        if (probeNativeLibs()) {
                            nativeAvailable = true;
                        }
                    } finally {
                        nativeChecked = true;
                    }
                }
            }
        }
        return nativeAvailable;
    }

    private static boolean probeNativeLibs() {
        try {
            NativeLoader.loadNativeLibrary("gnustl_shared");
            NativeLoader.loadNativeLibrary("marsxlog");
            com.tencent.mars.xlog.Log.i("t", "t");
            com.tencent.mars.xlog.Log.v("t", "t");
            com.tencent.mars.xlog.Log.w("t", "t");
            com.tencent.mars.xlog.Log.e("t", "t");
            com.tencent.mars.xlog.Log.d("t", "t");
            com.tencent.mars.xlog.Log.f("t", "t");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Holds a level, a console flag and a tag set. A null tag array gives an empty set, so tags is
     * never null.
     */
    public static final class AppenderConfig {
        private final HashSet<String> tags;
        final int level;
        final boolean consoleEnabled;

        private AppenderConfig(int level, boolean consoleEnabled, String[] linkerConfPath) {
            this.tags = new HashSet();
            this.level = level;
            this.consoleEnabled = consoleEnabled;
            if (linkerConfPath != null) {
                for (String path : linkerConfPath) {
                    this.tags.add(path);
                }
            }
        }
    }
}
