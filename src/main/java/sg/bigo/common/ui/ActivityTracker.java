package sg.bigo.common.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Lifecycle callback that counts started and live activities and turns them into foreground,
 * background and all-destroyed hooks for subclasses.
 */
public abstract class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Counts activities between onStart and onStop. Going from 0 to 1 marks foreground, and going
     * back to 0 marks background.
     */
    private int startedCount;
    /**
     * Counts activities between onCreate and onDestroy.
     */
    private int aliveCount;

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        aliveCount++;
        // Runs for every created activity, not only the first one.
        onCreated();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        startedCount++;
        // The first started activity brings the app to the foreground.
        if (startedCount == 1) {
            onForeground();
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Runs on every resume. Pause and save-state events are ignored.
        onResumed(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // A stop with no counted start (say, for an activity started before this tracker was
        // registered) is ignored so the count never goes negative.
        if (startedCount > 0) {
            startedCount--;
            // The last stopped activity sends the app to the background.
            if (startedCount == 0) {
                onBackground();
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Same guard as for stops: a destroy with no counted create leaves the count at zero.
        if (aliveCount > 0) {
            aliveCount--;
            if (aliveCount == 0) {
                onAllDestroyed();
            }
        }
    }

    protected void onCreated() {
    }

    protected void onResumed(Activity activity) {
    }

    protected void onForeground() {
    }

    protected void onBackground() {
    }

    protected void onAllDestroyed() {
    }
}
