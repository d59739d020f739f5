/*
 * Holds the settings the builder collects and the manager reads at install: a timeout and boot
 * page matchers for the boot monitor, the monitor ids to create, a listener for the event center,
 * and a factory tried before the default one. Fields are plain mutable state with no checks.
 */
package sg.bigo.performance;

import android.support.annotation.RestrictTo;

import java.util.Arrays;
import java.util.List;

import sg.bigo.performance.base.MonitorFactory;
import sg.bigo.performance.event.MonitorEventListener;
import sg.bigo.performance.monitor.boot.BootPageMatcher;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
final class Config {

    private long timeout;

    private List<BootPageMatcher> bootMonitors;

    private int[] monitorIds;

    private MonitorEventListener extraOptions;

    private MonitorFactory factory;

    public final long getTimeout() {
        return timeout;
    }

    public final void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public final List<BootPageMatcher> getBootMonitors() {
        return bootMonitors;
    }

    /**
     * Arrays.asList wraps the varargs array as a fixed-size list, so adding to or removing from
     * the result throws; a call with no arguments stores an empty list.
     */
    public final void setBootMonitors(BootPageMatcher... bootMonitors) {
        this.bootMonitors = Arrays.asList(bootMonitors);
    }

    public final int[] getMonitorIds() {
        return monitorIds;
    }

    /**
     * Keeps the array reference itself; install loops over it, so it must be set before start.
     */
    public final void setMonitorIds(int[] monitorIds) {
        this.monitorIds = monitorIds;
    }

    public final MonitorEventListener getExtraOptions() {
        return extraOptions;
    }

    public final void setExtraOptions(MonitorEventListener extraOptions) {
        this.extraOptions = extraOptions;
    }

    public final MonitorFactory getFactory() {
        return factory;
    }
}
