/*
 * Shared scheduling rules for collection tasks. Each subclass gives a task key, under which
 * AppPrefs stores its last run time, and may override the priority. shouldRun weighs that time
 * against a priority-based interval, run calls recordRun to update it, and priority also orders
 * tasks in TaskQueue.
 */
package com.eldatia.share.proto.collection.task.core;

import android.support.annotation.NonNull;

import com.eldatia.share.proto.collection.CollocationManager;
import com.eldatia.share.utils.prefs.AppPrefs;
import com.eldatia.share.utils.storage.UserSession;

import sg.bigo.log.LogDelegate;

public abstract class BaseTask implements Task {
    @Override
    public int compareTo(@NonNull Task that) {
        // Higher priority sorts first, and equal priority gives -1 rather than 0, so a TreeSet
        // never treats two tasks as the same and keeps each one that is added.
        return getPriority() >= that.getPriority() ? -1
            : getPriority() < that.getPriority() ? 1 : 0;
    }

    @Override
    public final boolean shouldRun() {
        // With user id 0, shouldRun returns false, which matches recordRun skipping the record in
        // that case.
        if (UserSession.getUid() == 0) {
            LogDelegate.debug("Collocation", getClass().getSimpleName() + " now logout, abort");
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            long lastConnectTime = AppPrefs.getLastConnectTime(getTaskKey());

            // A stored time of 0 means no run has been recorded, so the task is due at once.
            if (lastConnectTime != 0) {
                // abs counts a clock set backwards the same as time passed forward, and a gap
                // exactly equal to the interval still returns false.
                long abs = Math.abs(currentTimeMillis - lastConnectTime);
                // minimum time between two runs, by priority
                long interval;
                switch (getPriority()) {
                    case -5:
                        interval = CollocationManager.TWENTY_FOUR_HOURS_MILLIS;
                        break;
                    case -1:
                        interval = CollocationManager.TWELVE_HOURS_MILLIS;
                        break;
                    case 5:
                        interval = CollocationManager.SIX_HOURS_MILLIS;
                        break;
                    case 10:
                    case 11:
                        interval = CollocationManager.REPORT_INTERVAL_MILLIS;
                        break;
                    default:
                        interval = CollocationManager.SIX_HOURS_MILLIS;
                        break;
                }
                if (abs <= interval) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    protected final void recordRun() {
        if (UserSession.getUid() != 0) {
            AppPrefs.recordConnectTime(getTaskKey());
        }
    }

    @Override
    public int getPriority() {
        return 5;
    }

    protected abstract int getTaskKey();
}
