/*
 * Feeds activity and app-visibility callbacks into the boot measurement held by a BootMonitor.
 * While the static BootStat.sBootCompleted flag is false, each callback appends a tagged page
 * entry to monitor.stat. activityCreated runs the page matchers; when one completes, it stamps t0
 * and hooks a first-draw listener plus a 1x1 tag view whose draw finishes the report, or it hands
 * over to a FragmentLifecycleWatcher. Going to the background before completion ends the
 * measurement with the background end type.
 */
package sg.bigo.performance.monitor.boot;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import sg.bigo.performance.app.ActivityTracker;
import sg.bigo.performance.event.EventCenter;

final class ActivityLifecycleWatcher extends ActivityTracker {
    final BootMonitor monitor;
    /**
     * Sticky across calls: it becomes true once any matcher accepts any created activity, and if
     * it is still false after a creation, monitoring stops.
     */
    boolean matched = false;
    /**
     * Guards firstActivity so that only the first created activity is recorded.
     */
    boolean firstRecorded = false;

    ActivityLifecycleWatcher(BootMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    protected final void activityResumed(Activity activity) {
        if (!BootStat.sBootCompleted) {
            monitor.stat.appendPage(activity.getClass().getSimpleName(), "r");
        }
    }

    @Override
    public final void activityStarted(Activity activity) {
        if (!BootStat.sBootCompleted) {
            monitor.stat.appendPage(activity.getClass().getSimpleName(), "s");
        }
    }

    @Override
    protected final void enterForeground() {
        if (!BootStat.sBootCompleted) {
            monitor.stat.appendPage("fg", "fg");
        }
    }

    /**
     * Ends an unfinished boot with the background end type; t0 and t1 keep whatever was set so far
     * before end() rebases them. After dispatch, the next report is treated as warm and starts
     * from a fresh BootStat.
     */
    @Override
    protected final void enterBackground() {
        if (!BootStat.sBootCompleted) {
            BootStat.sBootCompleted = true;
            monitor.stat.appendPage("bg", "bg");
            monitor.stat.t2 = SystemClock.elapsedRealtime();
            monitor.stat.endType = BootStat.END_TYPE_ENTER_BACKGROUND;
            monitor.stat.appStartTime = monitor.startTime;
            monitor.stat.end();
            EventCenter.dispatch(5, monitor.stat);
            BootStat.sIsColdBoot = false;
            monitor.stat = new BootStat();
        }
    }

    @Override
    public final void activityPaused(Activity activity) {
        if (!BootStat.sBootCompleted) {
            monitor.stat.appendPage(activity.getClass().getSimpleName(), "p");
        }
    }

    @Override
    protected final void activityStopped(Activity activity) {
        if (!BootStat.sBootCompleted) {
            monitor.stat.appendPage(activity.getClass().getSimpleName(), "st");
        }
    }

    /**
     * Marks the monitor ended, so draw listeners that fire later dispatch nothing.
     */
    @Override
    protected final void onAllActivitiesDestroyed() {
        monitor.ended = true;
    }

    @Override
    protected final void activityCreated(Activity activity) {
        if (!BootStat.sBootCompleted) {
            monitor.stat.appendPage(activity.getClass().getSimpleName(), "c");
            if (!firstRecorded) {
                firstRecorded = true;
                monitor.stat.firstActivity = activity.getClass().getSimpleName();
            }
            // Example with one matcher for Splash: creating Splash gives count 1 and sets matched,
            // but the target is not reached, so the loop continues. The next created activity, say
            // Home, gives count 2, isComplete holds, and Home becomes the end point. Had Main been
            // created first, the matcher would turn mismatched and matched would stay false.
            for (BootPageMatcher pageMatcher : monitor.pageMatchers) {
                matched |= pageMatcher.matchActivity(activity.getClass());
                if (!pageMatcher.isComplete()) {
                    if (!pageMatcher.reachedTarget()) {
                        continue;
                    }
                    // A matcher at its count but not complete is waiting for a fragment, so a
                    // recursive fragment watcher takes over for a FragmentActivity; any other
                    // activity falls through and becomes the end point.
                    if (activity instanceof FragmentActivity) {
                        ((FragmentActivity) activity).getSupportFragmentManager()
                            .registerFragmentLifecycleCallbacks(new FragmentLifecycleWatcher(monitor, activity), true);
                        continue;
                    }
                }
                // Setting the flag here stops all further page logging, but the remaining matchers
                // in the loop are still visited.
                BootStat.sBootCompleted = true;
                monitor.stat.t0 = SystemClock.elapsedRealtime();
                monitor.stat.endPoint = activity.getClass().getSimpleName();
                View decor = activity.getWindow().getDecorView();
                // Both hooks need a FrameLayout decor; without one, this path sets neither t1 nor
                // t2 and dispatches nothing.
                if (decor instanceof FrameLayout) {
                    FrameLayout firstLayout = (FrameLayout) decor;
                    firstLayout.getViewTreeObserver().addOnPreDrawListener(new FirstDrawListener(monitor, firstLayout));

                    BootTagView view = new BootTagView(activity);
                    view.setLastDrawListener(new BootTagDrawListener(monitor));
                    firstLayout.addView(view, new FrameLayout.LayoutParams(1, 1, Gravity.BOTTOM | Gravity.RIGHT));
                }
            }
            // An empty pageMatchers list, or no matcher ever accepting, ends monitoring without a
            // report.
            if (!matched) {
                monitor.ended = true;
                BootStat.sBootCompleted = true;
            }
        }
    }
}
