/*
 * The application entry point. It runs the startup units at attach time, sets process and locale
 * flags, and then dispatches deferred startup work in onCreate. attachBaseContext records the
 * start time, builds AppInfo for the current process, and runs the before-base and after-base
 * phases first, so those units run ahead of locale selection and MultiDex installation. onCreate
 * measures the time from attach to dispatch. The NetworkInfo2 methods return a cached uid and the
 * service-process flag.
 */
package com.eldatia.share.application;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.support.multidex.MultiDex;

import com.eldatia.share.ShareServiceFactory;
import com.eldatia.share.application.config.AppConfig;
import com.eldatia.share.application.config.HttpConfig;
import com.eldatia.share.application.config.LogConfig;
import com.eldatia.share.monitor.stat.startup.StartUpMonitor;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.stat.ActionStat;
import com.eldatia.share.ui.user.language.LanguageSelector;
import com.eldatia.share.ui.user.language.LocaleManager;
import com.eldatia.share.utils.DeviceInfo;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.storage.RuntimeFlags;

import java.util.Locale;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.ProcessUtils;
import sg.bigo.framework.base.BaseApplication;
import sg.bigo.framework.net.HttpProvider;
import sg.bigo.framework.log.LogUploader;
import sg.bigo.framework.log.LogSender;
import sg.bigo.framework.log.XlogLogger;
import sg.bigo.svcapi.NetworkInfo2;

public class InstatusApplication extends BaseApplication implements NetworkInfo2 {
    public int uid;
    private long startTime;
    private AppInfo config;
    private AppInitializer initializer;

    @Override
    protected void attachBaseContext(Context base) {
        // The same elapsed-realtime value is stored here and in ActionStat.startupTs, so the T0
        // measurement in onCreate and other startup stats share one starting point.
        startTime = ActionStat.startupTs = SystemClock.elapsedRealtime();
        // The raw base context is registered before AppInfo and the units are created.
        AppContextHolder.setFallbackContext(base);
        String processName = ProcessUtils.getProcessName();
        config = new AppInfo(processName, this);
        initializer = new AppInitializer(config);
        initializer.runBeforeBase();
        initializer.runAfterBase();

        AppContextHolder.disableStrictMode();
        // useLocalCache is true only in the UI process, and localOnly only in the service process.
        // PerformanceMonitor.start reads useLocalCache to decide whether any monitors run.
        RuntimeFlags.useLocalCache = config.uiProcess;
        RuntimeFlags.localOnly = config.serviceProcess;
        AppState.setReady(true);
        LanguageSelector.ensureSelected();
        // The India-English preference wins. Otherwise the selected language code is used with
        // country IN, falling back to en when the code is null or empty, so a code of hi gives the
        // locale hi-IN.
        if (AppPrefs.isIndiaEnglish()) {
            LocaleManager.currentLocale = new Locale("en", "IN");
        } else {
            String languageCode = LanguageSelector.selected.code;
            LocaleManager.currentLocale = new Locale(languageCode == null || languageCode.equals("") ? "en" : languageCode, "IN");
        }
        DeviceInfo.resetInitFlag();
        // The base context is wrapped with the chosen locale before it is attached, so resources
        // resolve in that language from the start.
        super.attachBaseContext(LocaleManager.wrapContext(base));
        // MultiDex is installed after super.attachBaseContext because it needs the attached
        // context.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Deferred unit work starts only after the framework's onCreate has run.
        initializer.dispatchPendingTasks();
        // T0 spans from the start of attachBaseContext to just after dispatch, and it is recorded
        // only in the UI process.
        long end = SystemClock.elapsedRealtime() - startTime;
        if (config.uiProcess) {
            StartUpMonitor.markT0(end);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        initializer.notifyTrimMemory(level);
    }

    @Override
    public final void initLogConfig() {
        LogSender.getInstance().setConfig(LogConfig.getInstance());
        LogUploader.setProvider(HttpConfig.getInstance());
        XlogLogger.setConfigProvider(AppConfig.getInstance());
    }

    @Override
    public final HttpProvider createHttpProvider() {
        return new ShareServiceFactory();
    }

    @Override
    public final int getNetworkType() {
        // A non-zero uid from the config service wins. Otherwise the last cached uid is kept, and
        // if that is still 0 the stored preference is read, defaulting to 0. The result is cached
        // in the public uid field.
        int serviceUid = 0;
        try {
            serviceUid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (serviceUid != 0) {
            uid = serviceUid;
        }
        if (uid == 0) {
            uid = getSharedPreferences("pref_config_wrapper", MODE_PRIVATE).getInt("pref_key_uid", 0);
        }
        return uid;
    }

    @Override
    public final boolean isConnected() {
        return config.serviceProcess;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the UI and service processes reapply the chosen locale, and only when it differs
        // from the new configuration's locale, so the app keeps its own language after a
        // configuration change.
        if (config.uiProcess || config.serviceProcess) {
            if (LocaleManager.currentLocale != null && !LocaleManager.currentLocale.equals(newConfig.locale)) {
                LocaleManager.applyLocale(LocaleManager.currentLocale);
            }
        }
    }
}
