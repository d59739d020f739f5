/*
 * Tracks the foreground and in-call flags for the linkd connection and drives the push ping
 * heartbeat. The two synchronized setters act only on a real change: each then resets the login
 * connection and reschedules its keep-alive when the manager is valid and a connection exists. The
 * constructor registers PingPushListener and EmptyPushListener. onConnectChanged, onLoginTimeout
 * and onRelease do nothing unless the build is a release version. Otherwise they start or stop the
 * job-scheduled ping, heartbeat or alarm, depending on the SDK level.
 */
package sg.bigo.sdk.network.linkd.impl;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.linkd.BaseLinkdManager;
import sg.bigo.sdk.network.linkd.PushPingJobService;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.AlarmScheduler;
import sg.bigo.svcapi.NetworkListenerRegistry;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.lbs.ConnectionSender;
import sg.bigo.svcapi.proxy.ProxyStatusListener;

/**
 * Linkd manager that tracks the foreground and in-call state
 * and schedules the push ping heartbeat.
 */
public final class ForegroundLinkd extends BaseLinkdManager {

    private static final String TAG = "lorlator-net-linkd";

    /**
     * foregroundSince is wall-clock milliseconds (0 while in background), while backgroundSince
     * uses elapsedRealtime; the two use different clocks and are not comparable.
     */
    private boolean foreground;
    private long foregroundSince;
    private long backgroundSince;
    private boolean inCall;

    public ForegroundLinkd(Context context, ServiceConfig config, ConnectionSender sender,
            AlarmScheduler settings, NetworkListenerRegistry listener,
            ProxyStatusListener proxyStatus) {
        super(context, config, sender, settings, listener, proxyStatus);
        registerPushCallback(new PingPushListener(this));
        registerPushCallback(new EmptyPushListener(this));
    }

    @Override
    public synchronized void setForeground(boolean value) {
        if (foreground != value) {
            LogDelegate.info(TAG, "setForeground: " + foreground + " -> " + value);
            foreground = value;
            if (foreground) {
                foregroundSince = System.currentTimeMillis();
            } else {
                foregroundSince = 0;
                // backgroundSince is not cleared on return to foreground, so it keeps the time of
                // the last switch to background.
                backgroundSince = SystemClock.elapsedRealtime();
            }

            // Resetting before scheduling makes the keep-alive restart under the new foreground
            // state instead of continuing an old schedule.
            if ((isValid() && loginConn != null)) {
                loginConn.reset();
                loginConn.scheduleKeepAlive();
            }
        }

        // Unlike the block above, this runs on every call, even when the value did not change.
        if (networkListener != null) {
            networkListener.setInvalid(value);
        }
        SessionStatManager.getInstance().markForeground(value);
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public long getRetryInterval() {
        // Returns the foreground start timestamp (0 in background), not an interval.
        return foregroundSince;
    }

    @Override
    public long getHeartbeatInterval() {
        // Returns the elapsedRealtime of the last switch to background, 0 if there never was one.
        return backgroundSince;
    }

    @Override
    public synchronized void setInCall(boolean value) {
        if (inCall != value) {
            LogDelegate.info(TAG, "setInCall: " + inCall + " -> " + value);
            inCall = value;

            if (isValid() && loginConn != null) {
                loginConn.reset();
                loginConn.scheduleKeepAlive();
            }
        }
    }

    @Override
    public boolean isInCall() {
        return inCall;
    }

    @Override
    public void onConnectChanged() {
        if (!AppConfig.getInstance().releaseVer) {
            return;
        }
        // Lollipop and newer schedule the ping job and the heartbeat; KitKat gets only the
        // heartbeat. Older versions start nothing here, whereas onLoginTimeout falls back to an
        // alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PushPingJobService.schedulePing(appContext);
            deviceInfo.startHeartbeat();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            deviceInfo.startHeartbeat();
        }
    }

    @Override
    public void onLoginTimeout() {
        if (!AppConfig.getInstance().releaseVer) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PushPingJobService.schedulePing(appContext);
            deviceInfo.startHeartbeat();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            deviceInfo.startHeartbeat();
        } else {
            deviceInfo.startAlarm();
        }
    }

    @Override
    public void onRelease() {
        if (!AppConfig.getInstance().releaseVer) {
            return;
        }

        // Mirrors onLoginTimeout by SDK level, so whatever that method started is stopped here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PushPingJobService.cancelPing(appContext);
            deviceInfo.stopHeartbeat();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            deviceInfo.stopHeartbeat();
        } else {
            deviceInfo.stopAlarm();
        }
    }
}
