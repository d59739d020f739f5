/*
 * Holds the shared state of one boot measurement: the process start time, the page matchers, the
 * current BootStat and the ended flag that the lifecycle watchers and draw listeners read and
 * write. isReady installs the looper message printer and the activity watcher that drive
 * everything else.
 */
package sg.bigo.performance.monitor.boot;

import android.os.Build;
import android.os.Looper;

import java.util.List;

import sg.bigo.performance.FeatureSwitch;
import sg.bigo.performance.app.ActivityTracker;
import sg.bigo.performance.app.PerfContext;
import sg.bigo.performance.base.Monitor;

public final class BootMonitor extends Monitor {
    static boolean bootDetected = false;
    static BootCallback callback;
    final long startTime;
    final List<BootPageMatcher> pageMatchers;
    /**
     * Replaced with a new BootStat after every dispatched report.
     */
    BootStat stat = new BootStat();
    private ActivityTracker lifecycleWatcher = new ActivityLifecycleWatcher(this);
    volatile boolean ended = false;

    public BootMonitor(long startTime, List<BootPageMatcher> pageMatchers) {
        this.startTime = startTime;
        this.pageMatchers = pageMatchers;
    }

    @Override
    public final boolean isReady() {
        // Returns false without installing anything when the SDK is older than Jelly Bean, the
        // boot was already measured in this process, or the feature switch is off.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || BootStat.sBootCompleted || !FeatureSwitch.enabled) {
            return false;
        }
        Looper.myLooper().setMessageLogging(new LogPrinter(this));
        PerfContext.registerCallbacks(lifecycleWatcher);
        return true;
    }

    public static void setCallback(BootCallback callback) {
        BootMonitor.callback = callback;
    }

    public interface BootCallback {
        void onBoot(boolean isColdBoot);
    }
}
