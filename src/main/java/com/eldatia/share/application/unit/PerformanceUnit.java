package com.eldatia.share.application.unit;

import com.eldatia.share.application.AppInfo;
import com.eldatia.share.application.PerformanceMonitor;
import com.eldatia.share.monitor.stat.startup.StartUpMonitor;
import com.eldatia.share.stat.ActionStat;

/**
 * Starts the performance monitors and the start-up timing in the UI process.
 */
public final class PerformanceUnit extends AppUnit {

    public PerformanceUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:PerformanceUnit";
    }

    @Override
    public final void onInit() {
        StartUpMonitor.register(app.application);
        // The start time is set before start, so the monitors measure from the application's
        // start.
        PerformanceMonitor.setStartTime(ActionStat.startupTs);
        PerformanceMonitor.start(app.application);
    }
}
