package com.eldatia.share.application.unit;

import com.eldatia.share.application.AppInfo;
import com.eldatia.share.monitor.CrashReporter;
import com.eldatia.share.stat.ActionStat;

import sg.bigo.crashreporter.base.BootReportState;

/**
 * Starts crash reporting in every process, timed from the application's start; the UI process
 * also registers the boot report.
 */
public final class CrashReportUnit extends AppUnit {

    public CrashReportUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:CrashReportUnit";
    }

    @Override
    public final int getOrder() {
        return 10;
    }

    @Override
    public final void onCreate() {
        CrashReporter.setStartTime(ActionStat.startupTs);
        CrashReporter.init(app.application);
    }

    @Override
    public final void onInit() {
        if (!BootReportState.isBootReported()) {
            BootReportState.registerBootReporter();
        }
    }
}
