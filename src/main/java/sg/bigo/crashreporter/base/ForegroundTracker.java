/*
 * Counts started activities in a set so that subclasses get one hook call per move from background
 * to foreground. Starting an activity adds it and fires the hook only while the background flag is
 * set, and stopping one removes it and sets the flag once the set is empty. The flag starts true,
 * so the first start after registration fires the hook.
 */
package sg.bigo.crashreporter.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.RestrictTo;

import java.util.HashSet;
import java.util.Set;

/**
 * Calls {@link #onForeground()} when the first activity starts after all were stopped.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Being a set, an activity started twice without a stop in between is counted once.
     */
    private Set<Activity> startedActivities = new HashSet<>();
    private boolean inBackground = true;

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        startedActivities.size();
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        startedActivities.add(activity);
        if (inBackground) {
            // The flag is cleared before the hook runs, so if onForeground throws, the hook is not
            // called again until every activity has stopped.
            inBackground = false;
            onForeground();
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        startedActivities.remove(activity);
        if (startedActivities.size() == 0) {
            inBackground = true;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    protected void onForeground() {
    }
}
