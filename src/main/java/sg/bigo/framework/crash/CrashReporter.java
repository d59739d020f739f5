/*
 * Sets up crash collection: native crashes through Breakpad, Java crashes through ACRA and the
 * crashreporter library, and on-demand reports of caught exceptions. The order matters. Create a
 * Builder first so that the application is set, then pass its config to initialize. initialize
 * validates the required keys, starts Breakpad if enabled, stores the current default handler,
 * installs a forwarding handler, initializes ACRA, and finally chains CrashHandler in front of
 * whatever default handler is then installed.
 */
package sg.bigo.framework.crash;

import android.app.Application;
import android.os.Build;
import android.support.annotation.NonNull;

import okhttp3.OkHttpClient;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.config.ConfigurationBuilder;

import sg.bigo.common.AppInfo;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.crashreporter.base.AppContextHolder;
import sg.bigo.crashreporter.base.BootReportState;
import sg.bigo.crashreporter.config.AppRuntime;
import sg.bigo.crashreporter.config.ReportConfig;
import sg.bigo.crashreporter.info.JavaCrashInfo;
import sg.bigo.framework.log.CrashLogSenderFactory;
import sg.bigo.log.Logger;
import sg.bigo.sdk.breakpad.Breakpad;

/**
 * Crash Report Collection
 */
public final class CrashReporter {

    /**
     * Initialize crash-report with builder
     */
    public static void initialize(@NonNull AppRuntime builder) {
        // Verify required values
        for (final String k : AppRuntime.KEYS_SDK) {
            // Any required SDK key that is missing aborts initialization with an
            // IllegalArgumentException before any handler is touched.
            if (AppRuntime.isMissing(k)) {
                throw new IllegalArgumentException(k + " is null");
            }
        }

        // Registers the boot reporter
        BootReportState.registerBootReporter();

        // Initialize Breakpad if enabled
        if (ReportConfig.enabled) {
            Application application = AppContextHolder.getApplication();
            AppRuntime.HeaderSource extraProvider = builder.getHeaderSource();
            AppRuntime.ReportCallback infoProvider = builder.getCallback();

            Logger.debug("CrashReportInitialize", "breakpad init...");
            // Spaces become "~" and underscores "#", so a model "AB 12_C" is passed to Breakpad as
            // "AB~12#C".
            String model = Build.MODEL.replace(" ", "~").replace("_", "#");
            Breakpad.init(
                application.getCacheDir().getAbsolutePath(), AppInfo.getVersionName(),
                String.valueOf(AppRuntime.getAppId()), model, Build.VERSION.SDK_INT,
                new BreakpadCallback(infoProvider, extraProvider));
        }

        // Initialize ACRA
        Application application = AppContextHolder.getApplication();
        AppRuntime.HeaderSource extraProvider = builder.getHeaderSource();

        Logger.debug("CrashReportInitialize", "ACRA init...");
        // The handler in place before this call is kept in DefaultHandlerHolder before it is
        // replaced.
        DefaultHandlerHolder.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new ForwardingExceptionHandler());

        Class[] senders = new Class[] { CrashLogSenderFactory.class };
        ReportField[] customContent = new ReportField[] {
            ReportField.REPORT_ID,
            ReportField.APP_VERSION_CODE,
            ReportField.APP_VERSION_NAME,
            ReportField.PACKAGE_NAME,
            ReportField.FILE_PATH,
            ReportField.PHONE_MODEL,
            ReportField.BRAND,
            ReportField.PRODUCT,
            ReportField.ANDROID_VERSION,
            ReportField.BUILD,
            ReportField.TOTAL_MEM_SIZE,
            ReportField.AVAILABLE_MEM_SIZE,
            ReportField.BUILD_CONFIG,
            ReportField.IS_SILENT,
            ReportField.STACK_TRACE,
            ReportField.INITIAL_CONFIGURATION,
            ReportField.USER_APP_START_DATE,
            ReportField.USER_CRASH_DATE,
            ReportField.LOGCAT,
            ReportField.INSTALLATION_ID,
            ReportField.SHARED_PREFERENCES,
            ReportField.CUSTOM_DATA
        };
        ConfigurationBuilder configBuilder = new ConfigurationBuilder(application)
            .setReportSenderFactoryClasses(senders)
            .setCustomReportContent(customContent)
            .setLogcatArguments("-t", "100", "-v", "time");
        try {
            ACRA.init(application, configBuilder.build());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Put the crash handler in front of the current default handler
        Thread.UncaughtExceptionHandler uncaughtHandler = new CrashHandler(extraProvider);
        // This reads the default handler again after ACRA.init, so the chain wraps whatever
        // handler is current at this point, not the one saved above. CrashHandler runs first and
        // the previous handler runs second.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler handler = new ChainedExceptionHandler(uncaughtHandler, defaultHandler);
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * 主动上报异常
     */
    public static void reportException(Throwable e) {
        // The exception goes to ACRA only if ACRA is initialised, with false as the second
        // argument. It is always queued below as a caught JavaCrashInfo as well.
        if (ACRA.isInitialised()) {
            ACRA.getErrorReporter().handleException(e, false);
        }

        JavaCrashInfo rp = new JavaCrashInfo();
        rp.caught = true;
        rp.exception = e;
        // The report is submitted on a background task, so the caller does not wait for
        // reportCrash.
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new ReportSubmitter(rp));
    }

    /**
     * The crash report builder
     */
    public final static class Builder {
        private final AppRuntime config;
        public Builder(Application application) {
            // The application is set globally here, so a Builder must be created before initialize
            // reads AppContextHolder.
            AppContextHolder.setApplication(application);
            // Every Builder setter writes into this shared AppRuntime instance. getConfig returns
            // that same instance for initialize.
            config = AppRuntime.getInstance();
        }

        public final Builder putExtra(String key, Object value) {
            config.setExtraIfAbsent(key, value);
            return this;
        }

        public final Builder setTimeout(long timeout) {
            config.setTimestamp(timeout);
            return this;
        }

        public final Builder setClient(OkHttpClient client) {
            config.setClient(client);
            return this;
        }

        public final Builder setProvider(AppRuntime.HeaderSource provider) {
            config.setHeaderSource(provider);
            return this;
        }

        public final Builder setListener(AppRuntime.ReportCallback listener) {
            config.setCallback(listener);
            return this;
        }

        public final AppRuntime getConfig() {
            return config;
        }
    }
}
