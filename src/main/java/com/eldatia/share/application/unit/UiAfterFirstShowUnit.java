/*
 * Priority 2 startup unit, counted toward the first-show latch. Its UI-process onInit reports the
 * saved language, creates notification channels, initializes Fresco and hooks the picture cache
 * into Fresco's memory trimming.
 */
package com.eldatia.share.application.unit;

import android.os.Build;
import android.text.TextUtils;

import com.eldatia.share.application.AppInfo;
import com.eldatia.share.fresco.FrescoBootstrap;
import com.eldatia.share.fresco.MemoryTrimmableRegistry;
import com.eldatia.share.push.BigoNotificationManager;
import com.eldatia.share.ui.user.language.LocaleManager;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.ui.user.profile.picture.PicMemoryTrimmer;
import com.eldatia.share.utils.prefs.AppStatusPrefs;

public final class UiAfterFirstShowUnit extends AppUnit {

    public UiAfterFirstShowUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:UiComponenetAfterFirstShowUnit";
    }

    /**
     * Same registry object as FrescoBootstrap's, so trims sent here reach every trimmable
     * registered there.
     */
    public final static MemoryTrimmableRegistry memoryRegistry = FrescoBootstrap.memoryRegistry;

    @Override
    public final void onTrimMemory(int level) {
        // Trim levels are forwarded only on API 16 and up and only in the UI process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && app.uiProcess) {
            memoryRegistry.trim(level);
        }
    }

    @Override
    public final int getPriority() {
        return 2;
    }

    @Override
    public final int getOrder() {
        // Order -1 is at most 0, so this unit waits in the queue when the pool is full instead of
        // exceeding the limit.
        return -1;
    }

    @Override
    public final void onInit() {
        String lang = LocaleManager.getSavedLanguage();

        if (app.uiProcess && !TextUtils.equals(lang, "") &&
                AppStatusPrefs.getRunningStatus(app.application) == 0) {
            LoginStatReporter.getInstance().reportLanguage(lang);
        }
        BigoNotificationManager.getInstance().createChannels();
        FrescoBootstrap.ensureInitialized();
        // The picture cache trims with Fresco's caches from here on.
        memoryRegistry.registerMemoryTrimmable(PicMemoryTrimmer.getInstance());
    }
}
