/*
 * Carries one page-entry report to a background task. type becomes the action value and source
 * becomes the extra; the duplicate check by post id happens in the activity call.
 */
package com.eldatia.share.ui.detail.view.base;

final class ReportStatTask implements Runnable {
    final BaseDetailActivity activity;
    final long postId;
    final int type;
    final String source;

    ReportStatTask(BaseDetailActivity activity, long postId, int type, String source) {
        this.activity = activity;
        this.postId = postId;
        this.type = type;
        this.source = source;
    }

    @Override
    public final void run() {
        this.activity.reportComeInVideoDetailPageStat(this.postId, this.type, this.source);
    }
}
