package com.eldatia.share.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.eldatia.share.application.unit.AppUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sg.bigo.common.AppContextHolder;

/**
 * Runs one set of units through AppStartupManager as the UI, ":service" and another process, and
 * checks which hooks each process calls and in what order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStartupManagerTest {

    /**
     * Logs every hook it receives; workMs delays onCreate, and dependencies may be null, as the ui
     * unit passes.
     */
    static final class RecordingUnit extends AppUnit {
        final String name;
        final int priority;
        final Class[] dependencies;
        final long workMs;
        final List<String> log;

        RecordingUnit(AppInfo info, String name, int priority, Class[] dependencies, long workMs, List<String> log) {
            super(info);
            this.name = name;
            this.priority = priority;
            this.dependencies = dependencies;
            this.workMs = workMs;
            this.log = log;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public Class[] getDependencies() {
            return dependencies;
        }

        @Override
        public void onCreate() {
            if (workMs > 0) {
                try {
                    Thread.sleep(workMs);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag for the thread's owner; the log entry is still
                    // written.
                    Thread.currentThread().interrupt();
                }
            }
            log.add(name + ".onCreate");
        }

        @Override
        public void onStart() {
            log.add(name + ".onStart");
        }

        @Override
        public void onInit() {
            log.add(name + ".onInit");
        }

        @Override
        public void onResume() {
            log.add(name + ".onResume");
        }

        @Override
        public void onRegisterListeners() {
            log.add(name + ".onRegisterListeners");
        }
    }

    /** A unit of the same class as the dependency target; the manager looks dependencies up by class. */
    static final class SlowDependency extends AppUnit {
        final List<String> log;

        SlowDependency(AppInfo info, List<String> log) {
            super(info);
            this.log = log;
        }

        @Override
        public String getName() {
            return "dep";
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public void onCreate() {
            try {
                // The 200 ms delay makes the dependency finish well after units that don't wait
                // for it, so a wrong order shows in the log.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            log.add("dep.onCreate");
        }
    }

    /**
     * Builds fresh units and a manager for processName, and returns a copy of the log once the
     * units waited on are done or 5 s passed for each.
     */
    private static List<String> runIn(String processName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As InstatusApplication.attachBaseContext does before it builds its AppInfo.
        AppContextHolder.setFallbackContext(app);
        AppInfo info = new AppInfo(processName, app);
        // Synchronized because units run on background threads and may log at the same time.
        List<String> log = Collections.synchronizedList(new ArrayList<String>());
        RecordingUnit ui = new RecordingUnit(info, "ui", 1, null, 0, log);
        SlowDependency dep = new SlowDependency(info, log);
        // Awaited at startup end, and waits for the slow background unit first.
        RecordingUnit awaited = new RecordingUnit(info, "awaited", 3, new Class[]{SlowDependency.class}, 0, log);
        new AppStartupManager(Arrays.<AppUnit>asList(ui, dep, awaited), info).start();
        if (!info.uiProcess) {
            // Only the UI process waits in start(); elsewhere the units finish on their own.
            awaited.initLatch.await(5, TimeUnit.SECONDS);
        }
        // dep may still be running in any process; waiting on its latch keeps its entry in the
        // log, and the copy can't change after return.
        dep.initLatch.await(5, TimeUnit.SECONDS);
        return new ArrayList<>(log);
    }

    @Test
    public void unitsRunTheHooksOfTheirProcessAfterTheirDependencies() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();

        // The bare package name is the UI process.
        List<String> ui = runIn(pkg);
        // start() in the UI process returns only once the awaited unit has run, and the awaited
        // unit ran only after its dependency.
        assertTrue(ui.toString(), ui.containsAll(Arrays.asList("ui.onCreate", "ui.onStart", "ui.onInit",
                "awaited.onCreate", "awaited.onStart", "awaited.onInit", "dep.onCreate")));
        // The manager holds a unit until the units of its dependency classes have run.
        assertTrue(ui.toString(), ui.indexOf("dep.onCreate") < ui.indexOf("awaited.onCreate"));
        assertTrue(ui.indexOf("awaited.onCreate") < ui.indexOf("awaited.onStart"));
        assertTrue(ui.indexOf("awaited.onStart") < ui.indexOf("awaited.onInit"));

        List<String> service = runIn(pkg + ":service");
        // ":service" gets onCreate, onStart and onRegisterListeners but no onInit; any other
        // process gets onCreate and onResume.
        assertEquals(Arrays.asList("ui.onCreate", "ui.onStart", "ui.onRegisterListeners"), only("ui.", service));
        assertEquals(Arrays.asList("awaited.onCreate", "awaited.onStart", "awaited.onRegisterListeners"),
                only("awaited.", service));

        List<String> other = runIn(pkg + ":other");
        assertEquals(Arrays.asList("ui.onCreate", "ui.onResume"), only("ui.", other));
    }

    /**
     * Keeps one unit's entries in log order; units interleave across threads, so order is checked
     * per unit.
     */
    private static List<String> only(String prefix, List<String> log) {
        List<String> out = new ArrayList<>();
        for (String s : log) {
            if (s.startsWith(prefix)) {
                out.add(s);
            }
        }
        return out;
    }
}
