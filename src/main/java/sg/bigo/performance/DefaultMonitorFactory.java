/*
 * Maps a monitor id to a new monitor: 3 gives a leak monitor, 4 a UI block monitor, and 5 a boot
 * monitor built from the installed config's timeout and boot page matchers. Any other id gets the
 * shared no-op monitor, which never becomes ready.
 */
package sg.bigo.performance;

import sg.bigo.performance.base.Monitor;
import sg.bigo.performance.base.MonitorFactory;
import sg.bigo.performance.monitor.block.UIBlockMonitor;
import sg.bigo.performance.monitor.boot.BootMonitor;
import sg.bigo.performance.monitor.leak.LeakMonitor;

final class DefaultMonitorFactory implements MonitorFactory {

    @Override
    public final Monitor createMonitor(int monitorId) {
        Monitor monitor;
        switch (monitorId) {
            case 3:
                monitor = new LeakMonitor();
                break;
            case 4:
                monitor = new UIBlockMonitor();
                break;
            case 5:
                // Reads the static config, so install must assign it before this factory runs.
                monitor = new BootMonitor(
                        MonitorManager.config.getTimeout(),
                        MonitorManager.config.getBootMonitors()
                );
                break;
            default:
                monitor = MonitorManager.noopMonitor;
                break;
        }
        return monitor;
    }
}
