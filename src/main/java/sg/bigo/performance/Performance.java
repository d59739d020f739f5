/*
 * Public entry point: the builder fills a config step by step, and start hands it to the manager.
 * The constructor initializes the shared context with the application first, and install checks
 * that context, so the builder must exist before start runs. Each setter replaces the earlier
 * value instead of adding to it, including addBootMonitors.
 */
package sg.bigo.performance;

import android.app.Application;

import sg.bigo.performance.app.PerfContext;
import sg.bigo.performance.event.MonitorEventListener;
import sg.bigo.performance.monitor.boot.BootPageMatcher;

public final class Performance {

    public static final class Builder {

        private final Config config;

        public Builder(Application application) {
            PerfContext.init(application);
            config = new Config();
        }

        public final Builder enableMonitors(int... monitorTypes) {
            config.setMonitorIds(monitorTypes);
            return this;
        }

        public final Builder setReporter(MonitorEventListener listener) {
            config.setExtraOptions(listener);
            return this;
        }

        public final Builder addBootMonitors(BootPageMatcher... pageMatchers) {
            config.setBootMonitors(pageMatchers);
            return this;
        }

        public final Builder setTimeout(long timeout) {
            config.setTimeout(timeout);
            return this;
        }

        public final void start() {
            MonitorManager.install(config);
        }
    }
}
