/*
 * Runs when a WebPageFragment page load outlives its timeout: reports the current URL with status
 * "3" and code 13, then clears mCurrentUrl so that URL is not reported again by this task.
 */
package com.eldatia.share.ui.web;

import android.os.SystemClock;
import android.text.TextUtils;

final class WebPageFragmentTimeoutTask implements Runnable {
    final WebPageFragment fragment;

    WebPageFragmentTimeoutTask(WebPageFragment webPageFragment) {
        this.fragment = webPageFragment;
    }

    @Override
    public final void run() {
        // Removing itself drops any other pending copy of this task from the handler queue.
        this.fragment.mUIHandler.removeCallbacks(this);
        if (!TextUtils.isEmpty(this.fragment.mCurrentUrl)) {
            this.fragment.reportLoadResult(this.fragment.mCurrentUrl, "3", SystemClock.elapsedRealtime() - this.fragment.mStartTime, 13);
            this.fragment.mCurrentUrl = null;
        }
    }
}
