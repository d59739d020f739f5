/*
 * Schedules and cancels requests that start the reconnect service named in NetworkExtras. A short
 * delay posts ReconnectTask on the daemon handler, which starts the service with RECONNECT_ACTION
 * after 4 seconds. A long delay sets two AlarmManager alarms 150 seconds ahead: one with
 * RECONNECT_ACTION that waits for the device to be awake, and one with RECONNECT_WAKEUP_ACTION
 * that wakes it. cancelAlarms undoes both paths. Both public methods are synchronized on the
 * instance, so scheduling and cancelling do not interleave.
 */
package sg.bigo.sdk.network.extra;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.svcapi.AlarmScheduler;
import sg.bigo.svcapi.util.BigoHandlers;

public final class ReconnectScheduler implements AlarmScheduler {
    /**
     * Package-visible so ReconnectTask can build its intent and start the service with it.
     */
    Context context;
    /**
     * One instance for the scheduler's whole life, so removeCallbacks in cancelAlarms matches what
     * scheduleAlarms posted.
     */
    private Runnable reconnectTask;

    public ReconnectScheduler(Context context) {
        this.reconnectTask = new ReconnectTask(this);
        this.context = context;
    }

    @Override
    public final synchronized void cancelAlarms() {
        // Runs whether or not a service class is set, so the short-delay path is always cancelled.
        BigoHandlers.getDaemonHandler().removeCallbacks(this.reconnectTask);
        Class serviceComponent = NetworkExtras.getServiceComponent();
        if (serviceComponent != null) {
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager == null) {
                Logger.error("ReconnectScheduler", "cancelAlarm get AlarmManager failed");
                return;
            }
            // Must match the scheduled intent in component, action and request code 0, because
            // AlarmManager only cancels a PendingIntent that matches the one it was given.
            Intent intent = new Intent(this.context, serviceComponent);
            intent.setAction(NetworkExtras.RECONNECT_ACTION);
            PendingIntent service = PendingIntent.getService(this.context, 0, intent, 0);
            if (service != null) {
                try {
                    alarmManager.cancel(service);
                    LogDelegate.info("ReconnectScheduler", "cancel ACTION_RECONNECT alarm");
                } catch (Exception e) {
                    LogDelegate.errorWithThrowable("ReconnectScheduler", "cancel ACTION_RECONNECT_WAKEUP alarm error.", e);
                }
            } else {
                LogDelegate.error("ReconnectScheduler", "cancelAlarm get PendingIntent failed 1");
            }
            Intent wakeupIntent = new Intent(this.context, serviceComponent);
            wakeupIntent.setAction(NetworkExtras.RECONNECT_WAKEUP_ACTION);
            // Request code 1 keeps this PendingIntent distinct from the request-code-0 one above.
            PendingIntent wakeupService = PendingIntent.getService(this.context, 1, wakeupIntent, 0);
            if (wakeupService != null) {
                try {
                    alarmManager.cancel(wakeupService);
                    LogDelegate.info("ReconnectScheduler", "cancel ACTION_RECONNECT_WAKEUP alarm");
                } catch (Exception e) {
                    LogDelegate.errorWithThrowable("ReconnectScheduler", "cancel ACTION_RECONNECT_WAKEUP alarm error.", e);
                }
            } else {
                LogDelegate.error("ReconnectScheduler", "cancelAlarm get PendingIntent failed 2");
            }
        }
    }

    @Override
    public final synchronized void scheduleAlarms(boolean shortDelay) {
        // The short path never touches AlarmManager, and each call posts another run; earlier
        // posts stay queued until cancelAlarms removes them.
        if (shortDelay) {
            BigoHandlers.getDaemonHandler().postDelayed(this.reconnectTask, 4000);
            LogDelegate.info("ReconnectScheduler", "schedule short in interval=4000");
        } else {
            Class serviceComponent = NetworkExtras.getServiceComponent();
            if (serviceComponent != null) {
                // Read once so both alarms share one base time; with elapsedRealtime at 1,000,000
                // ms, both fire at 1,150,000 ms.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager == null) {
                    Logger.error("ReconnectScheduler", "scheduleAlarm get AlarmManager failed");
                    return;
                }
                Intent intent = new Intent(this.context, serviceComponent);
                intent.setAction(NetworkExtras.RECONNECT_ACTION);
                // Setting an alarm with a PendingIntent that matches an existing one replaces that
                // alarm, so repeated calls move the alarm rather than adding another.
                PendingIntent service = PendingIntent.getService(this.context, 0, intent, 0);
                if (service != null) {
                    long triggerTime = elapsedRealtime + 150000;
                    try {
                        // ELAPSED_REALTIME fires only once the device is awake.
                        alarmManager.set(AlarmManager.ELAPSED_REALTIME, triggerTime, service);
                        LogDelegate.info("ReconnectScheduler", "schedule ACTION_RECONNECT alarm time=" + elapsedRealtime + ", interval=" + 150000);
                    } catch (Exception e) {
                        Logger.errorWithThrowable("ReconnectScheduler", "alarmMgr#set error.", e);
                    }
                } else {
                    LogDelegate.error("ReconnectScheduler", "scheduleAlarm get PendingIntent failed 1");
                }
                Intent wakeupIntent = new Intent(this.context, serviceComponent);
                wakeupIntent.setAction(NetworkExtras.RECONNECT_WAKEUP_ACTION);
                // Request code 1 and a different action give the wakeup alarm its own
                // PendingIntent, so it does not replace the alarm above.
                PendingIntent wakeupService = PendingIntent.getService(this.context, 1, wakeupIntent, 0);
                if (wakeupService != null) {
                    long wakeupTriggerTime = elapsedRealtime + 150000;
                    try {
                        // ELAPSED_REALTIME_WAKEUP wakes the device.
                        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, wakeupTriggerTime, wakeupService);
                        LogDelegate.info("ReconnectScheduler", "schedule ACTION_RECONNECT_WAKEUP alert time=" + elapsedRealtime + ", interval=" + 150000);
                    } catch (Exception e) {
                        Logger.errorWithThrowable("ReconnectScheduler", "alarmMgr#set error.", e);
                    }
                } else {
                    LogDelegate.error("ReconnectScheduler", "scheduleAlarm get PendingIntent failed 2");
                }
            }
        }
    }
}
