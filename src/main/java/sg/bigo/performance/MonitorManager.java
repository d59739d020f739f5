/*
 * Installs the configured monitors when the builder starts. It keeps the config for factories to
 * read, registers the listener with the event center, then creates or reuses a monitor for each
 * requested id and records the ids whose monitor reports ready. Creation tries the custom factory
 * first and falls back to the default one when there is no custom factory or it returns null.
 * Monitors are cached per id, so a repeated id, or a second install, reuses the same instance.
 */
package sg.bigo.performance;

import android.util.Log;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

import sg.bigo.performance.app.PerfContext;
import sg.bigo.performance.base.Monitor;
import sg.bigo.performance.base.MonitorFactory;
import sg.bigo.performance.event.EventCenter;

public final class MonitorManager {

    private static final SparseArray<Monitor> monitorCache = new SparseArray<>();

    private static MonitorFactory customFactory;

    private static MonitorFactory defaultFactory = new DefaultMonitorFactory();

    private static final Set<Integer> enabledMonitors = new HashSet<>();

    static Monitor noopMonitor = new NoopMonitor();

    static Config config;

    static final void install(Config cfg) {
        config = cfg;
        customFactory = cfg.getFactory();
        EventCenter.addListener(cfg.getExtraOptions());
        for (int monitorId : cfg.getMonitorIds()) {
            Monitor monitor = monitorCache.get(monitorId);
            if (monitor == null) {
                monitor = customFactory != null ? customFactory.createMonitor(monitorId) : null;

                if (monitor == null) {
                    monitor = defaultFactory.createMonitor(monitorId);
                }
                // The cached monitor is reused by later occurrences of the same id.
                monitorCache.put(monitorId, monitor);
            }
            PerfContext.checkInitialized();
            // isReady is where a monitor does its setup, as the UI block monitor shows, so a
            // cached monitor repeats that setup here; false only keeps the id out of the enabled
            // set.
            boolean ready = monitor.isReady();
            if (ready) {
                enabledMonitors.add(monitorId);
            }
            Log.d(
                    "Monitors",
                    monitor.getClass().getSimpleName() + (ready ? " setup complete!" : " setup failed")
            );
        }
    }
}
