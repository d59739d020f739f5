/*
 * Ties block collection to app visibility: a resumed activity starts the frame collector unless it
 * is already running, and going to the background stops it. The monitor's flag keeps repeated
 * resumes from starting it twice.
 */
package sg.bigo.performance.monitor.block;

import android.app.Activity;
import android.util.Log;

import sg.bigo.performance.app.ActivityTracker;

final class UIBlockLifecycleCallback extends ActivityTracker {

    final UIBlockMonitor monitor;

    UIBlockLifecycleCallback(UIBlockMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    protected final void activityResumed(Activity activity) {
        if (!monitor.collecting) {
            monitor.collecting = true;
            monitor.collector.start();
        }
    }

    @Override
    protected final void enterBackground() {
        Log.d("UIBlockMonitor", "stop collect ui block");
        monitor.collecting = false;
        monitor.collector.stop();
    }

}
