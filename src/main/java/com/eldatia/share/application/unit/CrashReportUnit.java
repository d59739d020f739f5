package com.eldatia.share.application.unit;

import com.eldatia.share.application.AppInfo;
import com.eldatia.share.monitor.CrashReporter;
import com.eldatia.share.stat.ActionStat;

/**
 * Starts crash reporting in every process, timed from the application's start (initialising the
 * crash SDK also registers its boot report, BootReportState).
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
        // Order 9 places this unit just below the crash catch unit's 10.
        return 9;
    }

    @Override
    public final void onCreate() {
        // The start time is set before init registers the boot report, so it is already in place
        // then.
        CrashReporter.setStartTime(ActionStat.startupTs);
        CrashReporter.init(app.application);
    }
}
