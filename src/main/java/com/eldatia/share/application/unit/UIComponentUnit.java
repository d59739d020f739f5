/*
 * Startup unit that sets up app-wide UI services and install bookkeeping. onCreate, run in every
 * process, marks broadcast action prefixes as internal. onInit, run only in the UI process,
 * enables StrictMode when debugging is enabled and wires the like, deep link, cover preload,
 * liked-cache and visitor login hooks. It also records whether this is a fresh install or an
 * upgrade, counts early launches and starts the startup tracer. The service and other-process
 * hooks only flush the system layout cache.
 */
package com.eldatia.share.application.unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;

import com.eldatia.share.application.AppInfo;
import com.eldatia.share.cache.UserVideoLikedCache;
import com.eldatia.share.deeplink.DeepLinkManager;
import com.eldatia.share.deeplink.MainDeepLinkDispatcher;
import com.eldatia.share.deeplink.PostDeepLinkDispatcher;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.service.AutoRefreshLifeCycle;
import com.eldatia.share.service.LikeActiveManager;
import com.eldatia.share.utils.DebugNotificationHelper;
import com.eldatia.share.utils.LoginUtils;
import com.eldatia.share.utils.StartupTracer;
import com.eldatia.share.utils.VisitorOperationCache;
import com.eldatia.share.utils.coverpreload.CoverPreloadHelper;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.lang.reflect.Method;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.BroadcastUtils;
import sg.bigo.log.LogDelegate;

public final class UIComponentUnit extends AppUnit {

    public UIComponentUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:UIComponentUnit";
    }

    @Override
    public final void onCreate() {
        BroadcastUtils.addInternalActionPrefixes("com.eldatia.share", "sg.bigo",
                "stat_sdk", "com.yy.iheima");
    }

    @Override
    public final void onInit() {
        if (DebugNotificationHelper.debugEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());

            // On API 24 and up, StrictMode's non-public disableDeathOnFileUriExposure is called by
            // reflection, since it cannot be called directly; any failure is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        LikeActiveManager.getInstance().init(app.application);
        LikeActiveManager.getInstance().addListener(new AutoRefreshLifeCycle());
        // register returns the manager, so both dispatchers are added in this order.
        DeepLinkManager.getInstance()
                .register(new MainDeepLinkDispatcher())
                .register(new PostDeepLinkDispatcher());

        CoverPreloadHelper.start();
        // The liked-video cache loads only once YYGlobals reports binding.
        YYGlobals.runWhenBound(() -> UserVideoLikedCache.init(false));

        // A visitor operation is forwarded to the login screen along with its operation code.
        VisitorOperationCache.setListener(new VisitorOperationCache.OperationCallback() {


            @Override
            public final void onOperation(Context context, int operation) {
                LoginUtils.startLoginActivity(context, operation);
            }
        });

        String versionName = sg.bigo.common.AppInfo.getVersionName();
        int versionCode = sg.bigo.common.AppInfo.getVersionCode();
        SharedPreferences launchPreference = AppContextHolder.getContext().getSharedPreferences(
                "LaunchConfig", Context.MODE_PRIVATE);
        // The sentinel default marks a missing LaunchConfig entry, which is treated as a fresh
        // install: the current version is written and the first-install flags and launch time are
        // set.
        String appVersionName = launchPreference.getString("AppVersionName", "ConfigFileNotExist");
        int appVersionCode = launchPreference.getInt("AppVersionCode", 0);
        if (appVersionName.equals("ConfigFileNotExist")) {
            SharedPreferences.Editor editor = launchPreference.edit();
            editor.putString("AppVersionName", versionName);
            editor.putInt("AppVersionCode", versionCode);
            editor.apply();
            PrefsHolder.appStatusPrefs.keyFirstInstall.set(true);
            PrefsHolder.appStatusPrefs.firstRunAfterNewInstall.set(true);
            PrefsHolder.appStatusPrefs.keyFirstLaunchTimeStamp.set(System.currentTimeMillis());
        } else {
            // firstRunAfterNewInstall is cleared on every launch that finds a stored version,
            // upgrade or not.
            PrefsHolder.appStatusPrefs.firstRunAfterNewInstall.set(false);
            LogDelegate.info("AppUnit:UIComponentUnit", versionName + " ...... " + appVersionName);
            LogDelegate.info("AppUnit:UIComponentUnit", versionCode + " ...... " + appVersionCode);

            // Only the version code decides an upgrade; a changed name with the same code writes
            // nothing. Example: stored 120 and current 121 writes 121, keeps 120 as
            // AppVersionCodeOld and clears keyFirstInstall.
            if (versionCode != appVersionCode) {
                LogDelegate.info("AppUnit:UIComponentUnit", "cover install");
                SharedPreferences.Editor editor = launchPreference.edit();
                editor.putString("AppVersionName", versionName);
                editor.putInt("AppVersionCode", versionCode);
                editor.putInt("AppVersionCodeOld", appVersionCode);
                editor.apply();
                PrefsHolder.appStatusPrefs.keyFirstInstall.set(false);
            }
        }

        // The counter stops at 3: stored values 0, 1 and 2 become 1, 2 and 3, and 3 or more is
        // left as is.
        int startupCount = PrefsHolder.appStatusPrefs.appLaunchTime.get();
        if (startupCount <= 2) {//统计启动2次内的
            startupCount += 1;
            PrefsHolder.appStatusPrefs.appLaunchTime.set(startupCount);
        }
        StartupTracer.getInstance().start();
    }

    @Override
    public final void onRegisterListeners() {
        Resources.getSystem().flushLayoutCache();
    }

    @Override
    public final void onResume() {
        Resources.getSystem().flushLayoutCache();
    }
}
