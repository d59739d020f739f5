/*
 * Applies one AppenderConfig to the shared XlogLogger singleton. A valid level opens the native
 * appender in async mode, and the console flag is copied to both the logger and Logger.enabled.
 * XlogLogger.initXlog runs it through RetryUtils after sInstance is assigned, because run
 * dereferences sInstance.
 */
package sg.bigo.framework.log;

import android.util.Log;

import com.tencent.mars.xlog.Xlog;

import sg.bigo.log.Logger;

final class ConfigApplyTask implements Runnable {
    final XlogLogger.AppenderConfig config;
    final String filesDir;
    final String externalDir;
    final String logPrefix;

    ConfigApplyTask(XlogLogger.AppenderConfig logConfig, String filesDir, String externalDir, String logPrefix) {
        this.config = logConfig;
        this.filesDir = filesDir;
        this.externalDir = externalDir;
        this.logPrefix = logPrefix;
    }

    @Override
    public final void run() {
        int logLevel = this.config.level;
        // Accepts android.util.Log priorities 2 (VERBOSE) to 6 (ERROR). An out-of-range level or
        // an unusable native library skips opening the appender and only reports the level as
        // invalid.
        if (logLevel < Log.VERBOSE || logLevel > Log.ERROR || !XlogLogger.initialized || !XlogLogger.isNativeAvailable()) {
            XlogLogger.sInstance.error("lorlator", "invalid log level->" + logLevel);
        } else {
            Log.i("lorlator", "set log level->" + logLevel);
            XlogLogger.sInstance.logLevel = logLevel;
            Xlog.appenderOpen(XlogLogger.levelMap.get(XlogLogger.sInstance.logLevel), Xlog.AppednerModeAsync, this.filesDir, this.externalDir, this.logPrefix);
        }
        // Runs whether or not the appender opened, so the console setting always takes effect.
        XlogLogger.sInstance.consoleLogEnabled = this.config.consoleEnabled;
        Logger.enabled = XlogLogger.sInstance.consoleLogEnabled;
        if (XlogLogger.initialized && XlogLogger.isNativeAvailable()) {
            Xlog.setConsoleLogOpen(XlogLogger.sInstance.consoleLogEnabled);
        }
    }
}
