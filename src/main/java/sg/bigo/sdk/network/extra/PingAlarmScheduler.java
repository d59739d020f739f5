/*
 * Arms and disarms keep-alive alarms that start the service class returned by
 * NetworkExtras.getServiceComponent() with KEEPALIVE_ACTION, and every method returns early when
 * that class is null. startAlarm and stopAlarm manage one repeating wakeup alarm, while
 * startHeartbeat and stopHeartbeat manage a pair of one-shot alarms. Each stop method cancels by
 * rebuilding a PendingIntent equal to the one its start method used, with the same component,
 * action, package and request code. Extras do not take part in PendingIntent matching.
 */
package sg.bigo.sdk.network.extra;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.proxy.ProxyStatusListener;

/**
 * Schedules and cancels the keep-alive ping alarms of the network service.
 */
public final class PingAlarmScheduler implements ProxyStatusListener {

    private final Context context;

    public PingAlarmScheduler(Context c) {
        context = c;
    }

    @Override
    public void startAlarm() {
        final long now = SystemClock.elapsedRealtime();
        final Class<?> component = NetworkExtras.getServiceComponent();
        if (component == null) {
            return;
        }
        Intent intent = new Intent(context, component);
        intent.setAction(NetworkExtras.KEEPALIVE_ACTION);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first trigger is 300000 ms (five minutes) after now, then every 300000 ms: with now
        // = 1000000 it fires at 1300000, 1600000 and so on, waking the device if it sleeps.
        // Registering the same PendingIntent again replaces the earlier schedule.
        alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
             now + 300000L, 300000L, pendingIntent);
        LogDelegate.info("NetworkExtras", "setRepeatingAlarm ping");
    }

    @Override
    public void stopAlarm() {
        final Class<?> component = NetworkExtras.getServiceComponent();
        if (component == null) {
            return;
        }
        try {
            Intent intent = new Intent(context, component);
            intent.setAction(NetworkExtras.KEEPALIVE_ACTION);
            // The PendingIntent is taken before setPackage, so, like the one from startAlarm, it
            // carries no package and matches that alarm.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
            intent.setPackage(context.getPackageName());
            AlarmManager amgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            amgr.cancel(pendingIntent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        LogDelegate.info("NetworkExtras", "stop ping.");
    }

    /**
     * Registers two one-shot alarms (request codes 0 and 1) so that one of them still fires if the other is lost.
     */
    @Override
    @TargetApi(19)
    public void startHeartbeat() {
        final Class<?> component = NetworkExtras.getServiceComponent();
        if (component == null) {
            return;
        }
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr == null) {
            LogDelegate.error("NetworkExtras_XLOG", "AlarmService is null when setNextAlarmDoubleInsurance");
            return;
        }
        final long now = SystemClock.elapsedRealtime();
        // The inexact alarm targets five minutes out. With now = 1000000 it is 1300000, and the
        // exact alarm below targets 1600000, so the second fires even if the first is deferred or
        // lost.
        final long inexactTime = now + 5 * 60 * 1000L;
        Intent intent = new Intent(context, component);
        intent.setAction(NetworkExtras.KEEPALIVE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("requestCode", 0);
        intent.putExtra("oriTime", inexactTime);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        try {
            // ELAPSED_REALTIME does not wake the device, so a sleeping device gets the alarm on
            // its next wake. set() also replaces any alarm already held for this PendingIntent, so
            // calling startHeartbeat again reschedules rather than stacks.
            alarmMgr.set(AlarmManager.ELAPSED_REALTIME, inexactTime, pendingIntent);
        } catch (SecurityException e) {
            LogDelegate.error("NetworkExtras_XLOG", "setNextAlarmDoubleInsurance set got Exception " + e.getMessage());
        }
        final long exactTime = now + 10 * 60 * 1000L;
        intent = new Intent(context, component);
        intent.setAction(NetworkExtras.KEEPALIVE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("requestCode", 1);
        intent.putExtra("oriTime", exactTime);
        // Request code 1 keeps this PendingIntent distinct from the first. With the same code the
        // two intents would match, and setExact would replace the inexact alarm.
        pendingIntent = PendingIntent.getService(context, 1, intent, 0);
        try {
            // setExact needs API 19, hence the TargetApi annotation. Each alarm has its own try,
            // so a SecurityException on one still lets the other be registered.
            alarmMgr.setExact(AlarmManager.ELAPSED_REALTIME, exactTime, pendingIntent);
        } catch (SecurityException e) {
            LogDelegate.error("NetworkExtras_XLOG", "setNextAlarmDoubleInsurance setExact got Exception " + e.getMessage());
        }
        LogDelegate.info("NetworkExtras", "register alarm double insurance in " + inexactTime + " and in " + exactTime);
    }

    @Override
    public void stopHeartbeat() {
        final Class<?> component = NetworkExtras.getServiceComponent();
        if (component == null) {
            return;
        }

        AlarmManager amgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (amgr == null) {
            LogDelegate.error("NetworkExtras_XLOG", "AlarmService is null when stopDoubleInsurance");
            return;
        }
        try {
            Intent intent = new Intent(context, component);
            intent.setAction(NetworkExtras.KEEPALIVE_ACTION);
            // The package is set to match the intents built in startHeartbeat; the missing extras
            // do not affect matching.
            intent.setPackage(context.getPackageName());
            // Both request codes must be cancelled to clear the two alarms registered by startHeartbeat.
            amgr.cancel(PendingIntent.getService(context, 0, intent, 0));
            amgr.cancel(PendingIntent.getService(context, 1, intent, 0));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        LogDelegate.info("NetworkExtras", "stop ping.");
    }
}
