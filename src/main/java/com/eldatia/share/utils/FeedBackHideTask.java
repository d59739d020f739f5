/*
 * Hides the feedback view that FeedBackShowTask showed. It reads the activity through that task at
 * run time instead of holding its own reference. It runs either from the delayed post or directly
 * on pause, so it checks for an activity that is null or finishing.
 */
package com.eldatia.share.utils;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.app.FragmentActivity;

import com.eldatia.share.ui.user.loginregister.FeedBackView;

final class FeedBackHideTask implements Runnable {
    /**
     * Shared with the show task, so each run sees whatever activity that task holds at that
     * moment.
     */
    final FeedBackShowTask task;
    final FeedBackView view;

    FeedBackHideTask(FeedBackShowTask task, FeedBackView view) {
        this.task = task;
        this.view = view;
    }

    @Override
    public final void run() {
        if (this.task.activity != null && !this.task.activity.isFinishing()) {
            Lifecycle.State state;
            FragmentActivity fragmentActivity = this.task.activity;
            if (fragmentActivity instanceof LifecycleOwner) {
                state = ((LifecycleOwner) fragmentActivity).getLifecycle().getCurrentState();
            } else {
                // An activity that is not a LifecycleOwner counts as destroyed, so the view is
                // left as it is.
                state = Lifecycle.State.DESTROYED;
            }
            // hide only while the activity has not been destroyed
            if (state.isAtLeast(Lifecycle.State.INITIALIZED)) {
                this.view.setVisibility(4, true);
            }
        }
    }
}
