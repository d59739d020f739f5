/*
 * Tracks whether the app is in the foreground by counting activity lifecycle transitions, and
 * notifies registered listeners when the app leaves or returns. init must run first: it registers
 * the inner tracker with the Application, and addListener and removeListener throw
 * IllegalStateException until it has. The tracker updates the shared counters and flags on each
 * callback, fires onBeforeEnterFromBackground at start and onEnterFromBackground at resume after a
 * background period, and fires onBackground when the count falls to zero. Activities named in
 * ignoredActivityNames still move the started count but do not trigger the return-from-background
 * callbacks.
 */
package com.eldatia.share.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.log.LogDelegate;

public final class LikeActiveManager {

    private List<ActivityLifecycleListener> listeners = new ArrayList<ActivityLifecycleListener>();
    private final List<String> ignoredActivityNames;
    private boolean initialized;
    private String lastActivityName;
    /**
     * True once the started count reaches 0; onActivityStarted leaves it unchanged, so it stays
     * set until onActivityResumed clears it and fires onEnterFromBackground.
     */
    private boolean inBackground;
    private boolean foreground;
    /**
     * Raised by both onActivityStarted and onActivityResumed and lowered by both onActivityPaused
     * and onActivityStopped, so one resumed activity counts 2. Example: start then resume gives 2,
     * pause gives 1 and the app stays foreground, stop gives 0, which marks background and fires
     * onBackground.
     */
    private int startedActivityCount;
    private int createdActivityCount;
    /**
     * Created minus destroyed activities, skipping ignored class names; createdActivityCount
     * counts every creation without that filter.
     */
    private int activeActivityCount;

    public LikeActiveManager() {
        ignoredActivityNames = new ArrayList<String>();
        startedActivityCount = 0;
        initialized = false;
        activeActivityCount = 0;
        createdActivityCount = 0;
    }

    /**
     * The holder class defers construction to the first getInstance call, and class initialization
     * builds exactly one instance.
     */
    public static LikeActiveManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final void init(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        initialized = true;
    }

    /**
     * Null is ignored and the same listener can be added more than once; removeListener drops one
     * occurrence.
     */
    public final void addListener(ActivityLifecycleListener listener) {
        checkInitialized();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public final void removeListener(ActivityLifecycleListener listener) {
        checkInitialized();
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public final boolean isForeground() {
        return foreground;
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("must call init first");
        }
    }

    private final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            if (!ignoredActivityNames.contains(activity.getClass().getName())) {
                activeActivityCount = activeActivityCount + 1;
            }
            createdActivityCount++;
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            if (!ignoredActivityNames.contains(activity.getClass().getName())) {
                lastActivityName = activity.getClass().getName();
            }
            startedActivityCount++;
            foreground = true;
            // Only an activity outside the ignore list triggers the before-enter callback, and
            // inBackground is not cleared here, so onActivityResumed can still fire
            // onEnterFromBackground.
            if (inBackground && !ignoredActivityNames.contains(activity.getClass().getName())) {
                LogDelegate.debug("LikeActiveManager", "onBeforeEnterFromBackground");

                for (ActivityLifecycleListener likeActivityLifecycleListener : listeners) {
                    if (likeActivityLifecycleListener != null) {
                        likeActivityLifecycleListener.onBeforeEnterFromBackground(activity);
                    }
                }
            }
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            if (!ignoredActivityNames.contains(activity.getClass().getName())) {
                lastActivityName = activity.getClass().getName();
            }
            startedActivityCount++;
            foreground = true;
            if (inBackground) {
                inBackground = false;
                if (!ignoredActivityNames.contains(activity.getClass().getName())) {
                    LogDelegate.debug("LikeActiveManager", "onEnterFromBackground");
                    final Activity activityFinal = activity;
                    for (ActivityLifecycleListener likeActivityLifecycleListener : listeners) {
                        if (likeActivityLifecycleListener != null) {
                            likeActivityLifecycleListener.onEnterFromBackground(activityFinal);
                        }
                    }
                }
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            startedActivityCount--;
            // Foreground follows the count directly; onBackground fires here only if this pause
            // itself brings the count to 0.
            foreground = startedActivityCount > 0;
            inBackground = startedActivityCount == 0;
            if (inBackground) {
                LogDelegate.debug("LikeActiveManager", "onBackground");

                for (ActivityLifecycleListener likeActivityLifecycleListener : listeners) {
                    if (likeActivityLifecycleListener != null) {
                        likeActivityLifecycleListener.onBackground(activity);
                    }
                }
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }


        @Override
        public final void onActivityStopped(Activity activity) {
            startedActivityCount--;
            foreground = startedActivityCount > 0;
            inBackground = startedActivityCount == 0;
            if (inBackground) {
                LogDelegate.debug("LikeActiveManager", "onBackground");

                for (ActivityLifecycleListener likeActivityLifecycleListener : listeners) {
                    if (likeActivityLifecycleListener != null) {
                        likeActivityLifecycleListener.onBackground(activity);
                    }
                }
            }
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            if (!ignoredActivityNames.contains(activity.getClass().getName())) {
                activeActivityCount = activeActivityCount - 1;
            }
        }
    }

    private static final class SingletonHolder {

        private static final LikeActiveManager INSTANCE = new LikeActiveManager();
    }
}
