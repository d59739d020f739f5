package com.eldatia.share.application.unit;

import android.content.Intent;

import com.eldatia.share.application.AppInfo;

import sg.bigo.alive.keepalive.AliveJobScheduler;
import sg.bigo.alive.service.DaemonService;
import sg.bigo.log.LogDelegate;

/**
 * Starts the keep-alive service and schedules its job from the UI process, in the background.
 */
public final class DaemonUnit extends AppUnit {

    public DaemonUnit(AppInfo info) {
        super(info);
    }

    @Override
    public final String getName() {
        return "AppUnit:DaemonUnit";
    }

    @Override
    public final int getPriority() {
        // Priority 0 puts this unit on the background list, off the UI thread.
        return 0;
    }

    @Override
    public final void onInit() {
        Intent intent = new Intent(app.application, DaemonService.class);
        intent.putExtra("process_source", app.processName);
        // startService can throw, for example when the app may not start services from the
        // background. The failure is only logged.
        try {
            app.application.startService(intent);
        } catch (Exception e) {
            LogDelegate.error("daemon_alive", "start DaemonService failed: " + e);
        }
        // The job is scheduled even when the service failed to start.
        AliveJobScheduler.scheduleAliveJob(app.application);
    }
}
