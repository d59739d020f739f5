/*
 * Builds the fixed list of startup units, sorts them with ModuleComparator, and drives them
 * through the application's lifecycle phases. runBeforeBase and runAfterBase walk the units inside
 * an overall trace, adding per-unit trace spans whose names depend on the running process.
 * dispatchPendingTasks hands the same sorted list to AppStartupManager, and notifyTrimMemory
 * passes memory-trim levels to each unit. The list is read-only after construction, so every phase
 * sees the units in the same order.
 */
package com.eldatia.share.application;

import com.eldatia.share.application.unit.AppUnit;
import com.eldatia.share.application.unit.CrashCatchUnit;
import com.eldatia.share.application.unit.CrashReportUnit;
import com.eldatia.share.application.unit.DaemonUnit;
import com.eldatia.share.application.unit.DeviceUnit;
import com.eldatia.share.application.unit.FileTransferUnit;
import com.eldatia.share.application.unit.JobScheduleUnit;
import com.eldatia.share.application.unit.LoggerUnit;
import com.eldatia.share.application.unit.MediaSdkUnit;
import com.eldatia.share.application.unit.NetworkUnit;
import com.eldatia.share.application.unit.NotificationCheckerUnit;
import com.eldatia.share.application.unit.PerformanceUnit;
import com.eldatia.share.application.unit.PushUnit;
import com.eldatia.share.application.unit.StatisticsUnit;
import com.eldatia.share.application.unit.LoginUnit;
import com.eldatia.share.application.unit.UIComponentUnit;
import com.eldatia.share.application.unit.UiAfterFirstShowUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import static com.eldatia.share.application.util.TraceHelper.traceBegin;
import static com.eldatia.share.application.util.TraceHelper.traceEnd;

public final class AppInitializer {
    private final AppInfo appConfig;
    private final List<AppUnit> modules;

    public AppInitializer(AppInfo config) {
        // 13 is only the starting capacity. Sixteen units are added, and the list grows as needed.
        List<AppUnit> units = new ArrayList<>(13);
        // Insertion order matters only for ties. Higher priority comes first, then higher order,
        // and equal units keep this relative order because Collections.sort is stable.
        units.add(new StatisticsUnit(config));
        units.add(new CrashReportUnit(config));
        units.add(new CrashCatchUnit(config));
        units.add(new DeviceUnit(config));
        units.add(new FileTransferUnit(config));
        units.add(new JobScheduleUnit(config));
        units.add(new LoggerUnit(config));
        units.add(new LoginUnit(config));
        units.add(new MediaSdkUnit(config));
        units.add(new NetworkUnit(config));
        units.add(new PerformanceUnit(config));
        units.add(new PushUnit(config));
        units.add(new NotificationCheckerUnit(config));
        units.add(new UIComponentUnit(config));
        units.add(new UiAfterFirstShowUnit(config));
        units.add(new DaemonUnit(config));

        Collections.sort(units, new ModuleComparator(this));
        // The unmodifiable wrapper stops the startup manager and the lifecycle loops from
        // reordering or changing the units through this reference.
        modules = Collections.unmodifiableList(units);
        appConfig = config;
    }

    public final void runBeforeBase() {
        AppUnit unit;
        String tag;
        traceBegin(appConfig, ":attachBaseBefore:total");
        // Each unit gets one span per branch. In other processes and in the service process the
        // spans are empty markers, and only the UI process calls onPreInit.
        for (Iterator iterator = modules.iterator(); iterator.hasNext(); ) {
            unit = (AppUnit) iterator.next();
            if (unit != null) {
                tag = unit.getName();
                // otherProcess is tested first, so a process flagged as both other and UI never
                // runs onPreInit.
                if (appConfig.otherProcess) {
                    traceBegin(appConfig, tag + ":beforeBaseInOther");
                    traceEnd(appConfig);
                } else {
                    traceBegin(appConfig, tag + ":beforeBaseNoneOther");
                    traceEnd(appConfig);
                    // When both flags are set, UI takes precedence over service.
                    if (appConfig.uiProcess) {
                        traceBegin(appConfig, tag + ":beforeBaseUi");
                        unit.onPreInit();
                        traceEnd(appConfig);
                    } else if (appConfig.serviceProcess) {
                        traceBegin(appConfig, tag + ":beforeBaseService");
                        traceEnd(appConfig);
                    }
                }
            }
        }
        traceEnd(appConfig);
    }

    public final void runAfterBase() {
        AppUnit unit;
        String tag;
        traceBegin(appConfig, ":attachBaseAfter:total");
        // This walks the units the same way as runBeforeBase, but no unit method is called in any
        // branch, so only trace spans are recorded.
        for (Iterator iterator = modules.iterator(); iterator.hasNext(); ) {
            unit = (AppUnit) iterator.next();
            if (unit != null) {
                tag = unit.getName();
                if (appConfig.otherProcess) {
                    traceBegin(appConfig, tag + ":afterBaseInOther");
                    traceEnd(appConfig);
                } else {
                    traceBegin(appConfig, tag + ":afterBaseNoneOther");
                    traceEnd(appConfig);
                    if (appConfig.uiProcess) {
                        traceBegin(appConfig, tag + ":afterBaseUi");
                        traceEnd(appConfig);
                    } else if (appConfig.serviceProcess) {
                        traceBegin(appConfig, tag + ":afterBaseService");
                        traceEnd(appConfig);
                    }
                }
            }
        }
        traceEnd(appConfig);
    }

    /**
     * Each call creates and starts a new AppStartupManager over the same sorted units.
     */
    public final void dispatchPendingTasks() {
        (new AppStartupManager(modules, appConfig)).start();
    }

    public final void notifyTrimMemory(int level) {
        for (AppUnit module : modules) {
            // Each unit receives the level in sorted order.
            if (module != null) {
                module.onTrimMemory(level);
            }
        }
    }
}
