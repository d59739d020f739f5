package sg.bigo.alive.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import sg.bigo.alive.keepalive.ForegroundNotifier;
import sg.bigo.log.LogDelegate;

/**
 * 启动前台通知后立即停止自身的Service
 */
public final class InnerService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogDelegate.debug("daemon_alive", "InnerService onCreate");
        super.onCreate();
        try {
            // Posts the same foreground notification as DaemonService. The stopSelf call then ends
            // this service.
            ForegroundNotifier.startForegroundNotification(this);
        } catch (Exception e) {
            LogDelegate.error("daemon_alive", "startForeground exception: " + e);
            e.printStackTrace();
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        LogDelegate.debug("daemon_alive", "InnerService onDestroy");
        try {
            // Passing true also removes the notification that onCreate posted.
            stopForeground(true);
        } catch (Exception e) {
            LogDelegate.error("daemon_alive", "stopForeground exception: " + e);
        }
        super.onDestroy();
    }
}
