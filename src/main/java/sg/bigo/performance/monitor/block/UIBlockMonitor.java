/*
 * Becomes ready only when the feature switch is on and the API level is at least 16. Setup picks
 * the scheduled sampler above API 22 and the merging sampler otherwise, both watching the main
 * looper, and registers the lifecycle callback that starts and stops collection.
 */
package sg.bigo.performance.monitor.block;

import android.os.Build;
import android.os.Looper;

import sg.bigo.performance.FeatureSwitch;
import sg.bigo.performance.app.PerfContext;
import sg.bigo.performance.base.Monitor;

public final class UIBlockMonitor extends Monitor {

    /**
     * Set by the lifecycle callback; true from a resume until the app goes to the background.
     */
    boolean collecting = false;

    BlockCollector collector;

    @Override
    public final boolean isReady() {
        boolean result = false;
        if (FeatureSwitch.uiBlockEnabled
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            AbstractStackSampler sampler = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                    ? new ScheduledBlockSampler(Looper.getMainLooper())
                    : new MergingBlockSampler(Looper.getMainLooper());
            collector = new BlockCollector(sampler);
            PerfContext.registerCallbacks(new UIBlockLifecycleCallback(this));
            result = true;
        }
        return result;
    }
}
