/*
 * Shows the feedback view of the activity held in the activity field, then hides it again through
 * a FeedBackHideTask posted 5500 ms later. The field is never assigned in this class and run
 * dereferences it without a null check, so callers must set it before run. A lifecycle observer
 * ties the hide task to the activity. Each resume shows the view again and restarts the 5500 ms
 * delay. A pause cancels the pending hide and hides at once, and destroy only cancels it.
 */
package com.eldatia.share.utils;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.app.FragmentActivity;

import com.eldatia.share.R;
import com.eldatia.share.ui.user.loginregister.FeedBackView;
import sg.bigo.common.ThreadUtils;

final class FeedBackShowTask implements Runnable {
    /**
     * Also read by FeedBackHideTask when it fires, so changing it later changes which activity the
     * hide checks.
     */
    FragmentActivity activity;

    FeedBackShowTask() {
    }

    @Override
    public final void run() {
        final FeedBackView feedbackView = (FeedBackView) this.activity.findViewById(R.id.feedback_view);
        // With no feedback view in the layout, nothing is shown, observed or scheduled.
        if (feedbackView != null) {
            feedbackView.setVisibility(0, true);
            final Runnable hideFeedBackTask = new FeedBackHideTask(this, feedbackView);
            this.activity.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    switch (event) {
                        case ON_RESUME:
                            feedbackView.setVisibility(0, true);
                            ThreadUtils.postDelayed(hideFeedBackTask, 5500);
                            return;
                        case ON_PAUSE:
                            // The posted copy is removed first so the hide runs once now and does
                            // not fire again after the delay.
                            ThreadUtils.removeCallbacks(hideFeedBackTask);
                            hideFeedBackTask.run();
                            return;
                        case ON_DESTROY:
                            ThreadUtils.removeCallbacks(hideFeedBackTask);
                            return;
                        default:
                            return;
                    }
                }
            });
            ThreadUtils.postDelayed(hideFeedBackTask, 5500);
        }
    }
}
