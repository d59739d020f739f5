/*
 * Runs once a page in WebPageActivity has taken too long: it reports the current URL as a timeout
 * with code 13 to three reporters and records that the timeout was reported.
 */
package com.eldatia.share.ui.web;

import android.os.SystemClock;
import android.text.TextUtils;

import com.eldatia.share.proto.ProtoStatisticLet;

import sg.bigo.common.AppContextHolder;

final class WebActivityTimeoutTask implements Runnable {
    final WebPageActivity activity;

    WebActivityTimeoutTask(WebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // An empty or null current URL skips every report and leaves mTimeoutReported unchanged.
        if (!TextUtils.isEmpty(this.activity.mCurrentUrl)) {
            // Elapsed milliseconds since mStartTime, cast to int; a start at 1000 and a run at
            // 31000 reports 30000.
            WebPageActivity.reportResult(this.activity.mCurrentUrl, 3, (int) (SystemClock.elapsedRealtime() - this.activity.mStartTime), 13);
            ProtoStatisticLet.reportWebAccessError(AppContextHolder.getContext(), this.activity.mCurrentUrl, 13);
            LegalPageReporter.reportLegalPage(this.activity.mCurrentUrl);
            this.activity.mTimeoutReported = true;
        }
    }
}
