/*
 * Continues boot tracking inside a FragmentActivity whose matcher reached its activity count but
 * still waits for a fragment. While the boot is open, it appends fragment lifecycle entries to the
 * trail with the same tag letters as activities, plus "a" for attach. When a fragment view is
 * created and a matcher completes, it sets t0 and the end point, hands the final timing to a
 * ViewDrawListener on that view, and unregisters itself.
 */
package sg.bigo.performance.monitor.boot;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

final class FragmentLifecycleWatcher extends FragmentManager.FragmentLifecycleCallbacks {
    final BootMonitor monitor;
    final Activity activity;

    FragmentLifecycleWatcher(BootMonitor monitor, Activity activity) {
        this.monitor = monitor;
        this.activity = activity;
    }

    @Override
    public final void onFragmentResumed(FragmentManager fm, Fragment f) {
        if (!BootStat.sBootCompleted) {
            monitor.stat.appendPage(f.getClass().getSimpleName(), "r");
        }
    }

    @Override
    public final void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        if (!BootStat.sBootCompleted) {
            monitor.stat.appendPage(f.getClass().getSimpleName(), "c");
        }
    }

    @Override
    public final void onFragmentPaused(FragmentManager fm, Fragment f) {
        if (!BootStat.sBootCompleted) {
            monitor.stat.appendPage(f.getClass().getSimpleName(), "p");
        }
    }

    @Override
    public final void onFragmentStopped(FragmentManager fm, Fragment f) {
        if (!BootStat.sBootCompleted) {
            monitor.stat.appendPage(f.getClass().getSimpleName(), "st");
        }
    }

    @Override
    public final void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        if (!BootStat.sBootCompleted) {
            monitor.stat.appendPage(f.getClass().getSimpleName(), "a");
        }
    }

    @Override
    public final void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        if (!BootStat.sBootCompleted) {
            // matchFragment records the fragment only for matchers already at their count;
            // isComplete then compares it with the target by simple name.
            for (BootPageMatcher pageMatcher : monitor.pageMatchers) {
                if (pageMatcher.matchFragment(f.getClass())) {
                    if (pageMatcher.isComplete()) {
                        // Same end-point bookkeeping as activityCreated, but timed from the
                        // fragment's view instead of the decor.
                        BootStat.sBootCompleted = true;
                        monitor.stat.t0 = SystemClock.elapsedRealtime();
                        monitor.stat.endPoint = f.getClass().getSimpleName();
                        // The cast holds because this watcher is only registered on
                        // FragmentActivity instances; unregistering stops further fragment events
                        // from this activity.
                        v.getViewTreeObserver().addOnPreDrawListener(new ViewDrawListener(monitor, v));
                        ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
                    }
                }
            }
        }
    }
}
