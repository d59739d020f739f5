/*
 * Runs the deferred main-thread setup of the detail page unless the activity is already finishing.
 */
package com.eldatia.share.ui.detail.view.base;

final class LazyLoadTask implements Runnable {
    final BaseDetailActivity activity;

    LazyLoadTask(BaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishedOrFinishing()) {
            activity.lazyLoadInMainThread();
        }
    }
}
