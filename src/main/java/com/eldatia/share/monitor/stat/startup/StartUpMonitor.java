/*
 * Gathers startup timestamps in static fields shared with the cold-start logger and reports one
 * startup measurement per launch. register installs lifecycle callbacks and puts that logger on
 * the calling thread's Looper. markFirstShow computes the total time and passes the report to a
 * worker task. When the live activity count falls back to zero, most times are cleared for the
 * next launch.
 */
package com.eldatia.share.monitor.stat.startup;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Locale;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

public final class StartUpMonitor {

    /**
     * Live activities as counted by markCreate and markDestroy; reaching zero resets the timing
     * state.
     */
    static int activityCount;
    static String activityName;
    static long firstCreateTime;
    static boolean coldStart;
    static boolean coldStartLogged;
    private static long appCreateTime;
    private static long t0;
    private static long t1;
    private static long t0Wait;
    private static long t1Wait;
    private static long firstShowTime;

    static void markDestroy() {
        log("markDestroy");
        activityCount--;
        // With no activity left, the show, create and t1 times and the cold flag are cleared so
        // that a relaunch in the same process is measured afresh.
        if (activityCount == 0) {
            log("clearAllTime");
            firstShowTime = 0;
            appCreateTime = 0;
            firstCreateTime = 0;
            t1 = 0;
            coldStart = false;
        }
    }

    static void markCreate(Activity activity) {
        log("markCreate");
        activityCount++;
        // Only the first creation since the last reset sets the start time used when the launch is
        // not cold.
        if (firstCreateTime == 0) {
            firstCreateTime = SystemClock.elapsedRealtime();
        }
        activityName = activity.getLocalClassName();
    }

    public static void register(final Application application) {
        application.registerActivityLifecycleCallbacks(new StartUpLifecycleCallbacks());
        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            myLooper.setMessageLogging(new ColdStartDetector(myLooper));
        }
    }

    /**
     * Each of these setters keeps the first value it is given; later calls are ignored unless the
     * field is still 0.
     */
    public static void markT0(long t) {
        if (t0 == 0) {
            t0 = t;
            log("markT0:(%s)", t0);
        }
    }

    public static void markT1(long t) {
        if (t1 == 0) {
            t1 = t;
            log("markT1:(%s)", t1);
        }
    }

    public static void markT0Wait(long w) {
        if (t0Wait == 0) {
            t0Wait = w;
            log("t0Wait:(%s)", t0Wait);
        }
    }

    public static void markT1Wait(long w) {
        if (t1Wait == 0) {
            t1Wait = w;
            log("t1Wait(%s)", t1Wait);
        }
    }

    public static void markAppCreate() {
        log("markAppCreate");
        appCreateTime = SystemClock.elapsedRealtime();
    }

    public static void markFirstShow() {
        log("markFirstShow");
        if (firstShowTime == 0) {
            firstShowTime = SystemClock.elapsedRealtime();
            String act = activityName;
            long bootT0 = t0;
            long bootT1 = t1;
            long totalPartTime = t0 + t1;
            long t1Wait = StartUpMonitor.t1Wait;
            long t0Wait = StartUpMonitor.t0Wait;
            // A launch is cold only when Application creation was marked and the logger saw a cold
            // start. Cold runs count from Application creation, and others from the first activity
            // creation. If neither was recorded, start is 0, so success is false and the total is
            // 0.
            boolean coldBoot = appCreateTime != 0 && coldStart;
            long start = coldBoot ? appCreateTime : firstCreateTime;
            boolean success = start != 0;
            long totalTime = success ? firstShowTime - start : 0;

            // Example: a total of 5000 ms with t0+t1 of 1500 leaves 3500 ms unaccounted, which is
            // at least 3000, so the run is marked failed; any total of 20000 ms or more fails too.
            if (totalTime - totalPartTime >= 3000 || totalTime >= 20000) {//3s
                log("timeOffset:one(%s),part(%s)", totalTime, totalPartTime);
                success = false;
            }
            log("start->t(%s),c(%s),r(%s),a(%s),t0W(%s),t1W(%s)", totalTime, coldBoot, success, act, t0Wait, t1Wait);

            TaskScheduler.getInstance().execute(TaskType.WORK, new StartUpReportTask(bootT0, t0Wait, bootT1, t1Wait, totalTime, coldBoot, success, act));
        }
    }

    static void log(String v, Object... args) {
        LogDelegate.info("StartupMonitor", String.format(Locale.US, v, args));
    }
}
