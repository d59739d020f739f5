package com.eldatia.share.application.unit;

import com.appsflyer.AppsFlyerLib;
import com.eldatia.share.ServerConfig;
import com.eldatia.share.application.AppInfo;
import com.eldatia.share.stat.CommonInfoProvider;
import com.eldatia.share.stat.hiido.HiidoInitializer;
import com.eldatia.share.stat.install.AppInstallStat;
import com.eldatia.share.utils.ChannelUtils;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.facebook.applinks.AppLinkData;

import org.json.JSONObject;

import java.util.Map;

import bolts.CancellationTokenSource;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.sdk.blivestat.StatUploader;
import sg.bigo.sdk.blivestat.StatisSdk;

/**
 * Starts the statistics SDKs: the stats SDK in every process, and in the UI process the Hiido
 * SDK, install attribution, the Facebook deferred app link and the one-time install report. The
 * install report waits for the attribution data, at most INSTALL_REPORT_WAIT_MS.
 */
public final class StatisticsUnit extends AppUnit {
    /**
     * Ten seconds. If attribution has not arrived by then, the install report is sent without it.
     */
    private static final long INSTALL_REPORT_WAIT_MS = 10000L;
    /**
     * This stays null when the install was already reported or onInit has not run.
     */
    private CancellationTokenSource pendingInstallReport;

    public StatisticsUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:StatisticsUnit";
    }

    @Override
    public final int getOrder() {
        return 6;
    }

    @Override
    public final void onCreate() {
        ChannelUtils.initChannel(app.application);
        String statsUrl = ServerConfig.getHttpUrl("/stats");
        if (statsUrl != null) {
            // The same URL serves both uploader addresses. A null URL skips the call.
            StatUploader.setUrls(statsUrl, statsUrl);
        }
        StatisSdk.getInstance().initConfig(app.application, new CommonInfoProvider(), app.processName);
    }

    @Override
    public final void onInit() {
        HiidoInitializer.init(app.application, app.versionName, ChannelUtils.getChannel());
        AppsFlyerLib.getInstance().init("", new AppsFlyerConversionListener2(this), app.application);
        // The attribution start runs in the background, after init has registered the conversion
        // listener.
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new AppsFlyerStartTask(this));
        AppLinkData.fetchDeferredAppLinkData(app.application, new FacebookDeferredLinkListener(this));
        // The delayed report is scheduled only while the install has not been reported yet.
        if (!AppPrefs.isAppInstallReport()) {
            pendingInstallReport = TaskScheduler.getInstance().postDelayed(TaskType.BACKGROUND,
                    INSTALL_REPORT_WAIT_MS, new InstallReportTask(this));
        }
    }

    /**
     * First-launch attribution arrived: it goes into the install report, which is sent now instead
     * of at the end of the wait.
     */
    static void reportInstallConversion(StatisticsUnit unit, Map<String, String> conversionData) {
        AppInstallStat.getInstance().setAppsflyerInfo(new JSONObject(conversionData).toString());
        AppInstallStat.getInstance().setAppsflyerId(AppsFlyerLib.getInstance().getAppsFlyerUID(unit.app.application));
        // This is null when no delayed report was scheduled. Cancelling it keeps the delayed task
        // from sending a second report.
        if (unit.pendingInstallReport != null) {
            unit.pendingInstallReport.cancel();
        }
        // The report is scheduled here whether or not a delayed one was pending.
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new InstallReportTask(unit));
    }
}
