package com.eldatia.share.application.unit;

import com.eldatia.share.application.AppInfo;

import sg.bigo.framework.log.LogSender;
import sg.bigo.framework.log.XlogLogger;

/**
 * Starts the file logger in every process and loads the log upload settings in the UI process
 * (the log configuration itself is set by the application's initLogConfig).
 */
public final class LoggerUnit extends AppUnit {

    public LoggerUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:LoggerUnit";
    }

    @Override
    public final int getOrder() {
        // Order 8. NetworkUnit names this unit in getDependencies and waits for it.
        return 8;
    }

    @Override
    public final void onCreate() {
        XlogLogger.init(app.application);
    }

    @Override
    public final void onInit() {
        // This runs in the UI process only, because onInit runs only there.
        LogSender.getInstance().loadConfigInfo();
    }
}
