package com.eldatia.share.application.unit;

import com.eldatia.share.application.AppInfo;
import com.eldatia.share.monitor.CrashProtection;
import com.eldatia.share.monitor.ThreadMonitorInstaller;

/**
 * Installs the crash protection patches and the thread monitor before any other unit runs.
 */
public final class CrashCatchUnit extends AppUnit {

    public CrashCatchUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:CrashCatchUnit";
    }

    @Override
    public final int getOrder() {
        // This is the highest order among these units (crash report 9, logger 8, login 7), which
        // keeps it ahead of the rest.
        return 10;
    }

    @Override
    public final void onCreate() {
        CrashProtection.installAll();
        ThreadMonitorInstaller.installUncaughtHandler();
        ThreadMonitorInstaller.scheduleFinalizerOptimize();
    }
}
