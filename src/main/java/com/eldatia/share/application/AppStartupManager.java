/*
 * Runs the app's startup units by priority and blocks launch until the awaited ones finish. The
 * constructor files units by priority and class and sizes two latches; start() submits priority 2
 * and 3 units to the pool, runs priority 1 units on the calling thread, passes priority 0 units to
 * ModuleListRunnable and, in the UI process, waits up to 30 seconds on the priority 3 latch. A
 * unit with order 0 or lower that finds the pool full waits in pendingQueue until
 * pickupPendingTask finds a free slot. runningCount and pendingQueue are shared by pool threads
 * and guarded by lock.
 */
package com.eldatia.share.application;

import android.app.Application;
import android.os.SystemClock;
import android.util.SparseArray;

import com.eldatia.share.application.unit.AppUnit;
import com.eldatia.share.application.util.AppLogger;
import com.eldatia.share.application.util.TimedLatch;
import com.eldatia.share.application.util.TraceHelper;
import com.eldatia.share.monitor.stat.startup.StartUpMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sg.bigo.common.CollectionUtils;
import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;

public final class AppStartupManager {
    final AppInfo info;
    /**
     * Units currently holding a pool slot; changed under lock and compared against maxConcurrent
     * to decide whether a unit may start.
     */
    int runningCount;
    private final int maxConcurrent;
    /**
     * FIFO of units waiting for a free slot, taken from the head; every access happens under lock.
     */
    private final List<AppUnit> pendingQueue;
    private final SparseArray<List<AppUnit>> unitsByType;
    /**
     * Lets runUnit find a dependency by its concrete class; if two units share a class, the later
     * one in the input list wins.
     */
    private final HashMap<Class<? extends AppUnit>, AppUnit> unitsByClass;
    final AppLogger logger;
    final Object lock = new Object();
    /**
     * Counts priority 3 units; start() waits on it before returning.
     */
    private TimedLatch bgEndLatch;
    TimedLatch firstShowLatch;

    /**
     * Rejects a null unit list or info with IllegalArgumentException; null entries inside the list
     * are skipped later by distribute.
     */
    AppStartupManager(List<AppUnit> units, AppInfo info) {
        if (units == null || info == null) {
            throw new IllegalArgumentException("argument null, units:" + units + ", info:" + info);
        }
        this.info = info;
        maxConcurrent = TaskScheduler.getInstance().getMaxConcurrent();
        logger = new AppLogger(info);
        unitsByType = new SparseArray<List<AppUnit>>(units.size());
        pendingQueue = new ArrayList<>(units.size());
        unitsByClass = new HashMap<>(units.size());
        distribute(unitsByType, units);
        Application application = info.application;
        application.registerActivityLifecycleCallbacks(new SplashWaitCallbacks(this, application));
    }

    // Priorities: 0 background, 1 UI thread, 2 awaited before first show, 3 awaited at startup end
    private void distribute(SparseArray<List<AppUnit>> type2Units, List<AppUnit> units) {
        int bgAwaitedCount = 0;
        int uiAwaitedCount = 0;
        for (AppUnit unit : units) {
            if (unit == null) continue;
            final int priority = unit.getPriority();
            if (priority == 3) {
                ++bgAwaitedCount;
            } else if (priority == 2) {
                ++uiAwaitedCount;
            }
            List<AppUnit> list = unitsByType.get(priority);
            if (list == null) list = new ArrayList<>();
            list.add(unit);
            type2Units.put(priority, list);
            unitsByClass.put(unit.getClass(), unit);
        }
        // Example: units with priorities 3, 3, 2 and 0 give bgEndLatch a count of 2 and
        // firstShowLatch a count of 1; a zero count lets its await return at once.
        bgEndLatch = new TimedLatch(bgAwaitedCount, "bgEnd");
        firstShowLatch = new TimedLatch(uiAwaitedCount, "firstShow");
    }

    public final void start() {
        logger.log("startCreate");
        TraceHelper.traceBegin(info, ":onCreate:total");
        // Submitting priority 2 and 3 units first lets them run on pool threads while priority 1
        // units run here.
        createUnitsOfType(2);
        createUnitsOfType(3);

        List<AppUnit> uiDirectUnits = unitsByType.get(1);
        if (!CollectionUtils.isCollectionEmpty(uiDirectUnits)) {
            for (AppUnit unit : uiDirectUnits) {
                if (unit == null) continue;
                runUnit(unit);
            }
        }
        logger.log("start pickupPendingBgTask ui task");
        pickupPendingTask();
        // Runs one queued unit on this thread without taking a slot, so a full pool does not keep
        // the head of the queue waiting.
        AppUnit u = null;
        synchronized (lock) {
            if (!CollectionUtils.isCollectionEmpty(pendingQueue)) {
                u = pendingQueue.remove(0);
            }
        }
        if (u != null) runUnit(u);
        List<AppUnit> otherUnits = unitsByType.get(0);
        if (!CollectionUtils.isCollectionEmpty(otherUnits)) {
            TaskScheduler.getInstance().execute(TaskType.BACKGROUND,
                    new ModuleListRunnable(this, otherUnits));
        }
        logger.log("startWait");

        long startTime = SystemClock.elapsedRealtime();
        awaitLatch(bgEndLatch);
        long endTime = SystemClock.elapsedRealtime();
        long use = endTime - startTime;
        if (info.uiProcess) {
            StartUpMonitor.markT0Wait(use);
        }
        TraceHelper.traceEnd(info);
    }

    /**
     * Submits each unit of the given priority to the pool if a slot is free or its order is above
     * zero; otherwise it queues the unit.
     */
    private void createUnitsOfType(int priority) {
        List<AppUnit> units = unitsByType.get(priority);
        if (!CollectionUtils.isCollectionEmpty(units)) {
            for (AppUnit unit : units) {
                if (unit == null) continue;
                boolean direct = false;
                synchronized (lock) {
                    // Units with order above zero start even when the pool is full. Example: with
                    // maxConcurrent 4 and runningCount 4, an order 0 unit is queued, while an
                    // order 1 unit starts and runningCount becomes 5.
                    if (unit.getOrder() <= 0 && runningCount >= maxConcurrent) {
                        direct = false;
                    } else {
                        direct = true;
                        runningCount++;
                    }
                }
                if (direct) {
                    TaskScheduler.getInstance().execute(TaskType.BACKGROUND, () -> {
                        try {
                            logger.log(unit.getName() + "->count down");
                            runUnit(unit);
                        } catch (Exception e) {
                            e.printStackTrace();
                            logger.log("catch e:%s", e.getLocalizedMessage());
                        } finally {
                            // Releasing the slot before pickupPendingTask lets that call start the
                            // next queued unit.
                            synchronized (lock) {
                                --runningCount;
                            }
                            logger.log("start pickupPendingBgTask finish");
                            pickupPendingTask();
                        }
                    });
                } else {
                    synchronized (lock) {
                        pendingQueue.add(unit);
                        logger.log("add %s to pending->%d", unit.getName(), pendingQueue.size());
                    }
                    // Tries at once in case a slot was freed between the check above and the
                    // enqueue.
                    logger.log("start pickupPendingBgTask from pending");
                    pickupPendingTask();
                }
            }
        }
    }

    /**
     * Waits up to 30 seconds on the latch, only in the UI process; an interrupt ends the wait
     * early and restores the thread's interrupted flag.
     */
    void awaitLatch(TimedLatch latch) {
        if (info.uiProcess) {
            long startTime = System.currentTimeMillis();
            try {
                latch.await(TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            long endTime = System.currentTimeMillis();
            logger.log("total wait:%s", (endTime - startTime));
        }
    }

    /**
     * Starts the head of pendingQueue on the pool if a slot is free, taking the slot under the
     * same lock as the removal so two callers cannot both fill the last slot.
     */
    final void pickupPendingTask() {
        AppUnit u = null;
        int pre = runningCount;
        synchronized (lock) {
            if (CollectionUtils.isCollectionEmpty(pendingQueue)) {
                logger.log("pickupPendingBgTask return empty");
                return;
            }
            if (runningCount < maxConcurrent) {
                u = pendingQueue.remove(0);
                runningCount++;
            }
        }
        if (u == null) {
            logger.log("pickupPendingBgTask return null %s->%s/%s", pre, runningCount, maxConcurrent);
        } else {
            logger.log("run from pick up->%s", u.getName());
            TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new ModuleRunnable(this, u));
        }
    }

    /**
     * Runs one unit's lifecycle on the calling thread after its dependencies. The finally block
     * counts down the unit's own latch and its priority latch even when a callback throws, so
     * dependents and start() are not left waiting.
     */
    void runUnit(AppUnit unit) {
        int priority = unit.getPriority();
        try {
            final Class[] dependencies = unit.getDependencies();
            if (!CollectionUtils.isArrayEmpty(dependencies)) {
                for (Class cls : dependencies) {
                    AppUnit dependencyUnit = unitsByClass.get(cls);
                    // Dependencies not among the registered units are ignored.
                    if (dependencyUnit == null) continue;
                    try {
                        long startTime = System.currentTimeMillis();
                        logger.log("start wait dependence lock->%s", dependencyUnit.getName());
                        // A dependency that has not finished within 30 seconds is not waited for
                        // further; the unit then runs anyway.
                        dependencyUnit.initLatch.await(30 * 1000, TimeUnit.MILLISECONDS);
                        long endTime = System.currentTimeMillis();
                        logger.log("wait lock->%s, cost:%s", dependencyUnit.getName(),
                                (endTime - startTime));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
            }
            String name = unit.getName();
            TraceHelper.traceBegin(info, name + ":onCreateAll");
            unit.onCreate();
            TraceHelper.traceEnd(info);
            // Call sequence by process: other processes get onCreate then onResume; the UI process
            // gets onCreate, onStart and onInit; the service process gets onCreate, onStart and
            // onRegisterListeners.
            if (info.otherProcess) {
                TraceHelper.traceBegin(info, name + ":onCreateOther");
                unit.onResume();
                TraceHelper.traceEnd(info);
                return;
            }
            TraceHelper.traceBegin(info, name + ":onCreateNoneOther");
            unit.onStart();
            TraceHelper.traceEnd(info);
            if (info.uiProcess) {
                TraceHelper.traceBegin(info, name + ":onCreateUI");
                unit.onInit();
                TraceHelper.traceEnd(info);
                return;
            }
            if (info.serviceProcess) {
                TraceHelper.traceBegin(info, name + ":onCreateService");
                unit.onRegisterListeners();
                TraceHelper.traceEnd(info);
            }
        } finally {
            unit.initLatch.countDown();
            if (priority == 3) {
                bgEndLatch.countDown();
            } else if (priority == 2) {
                firstShowLatch.countDown();
            }
        }
    }
}
