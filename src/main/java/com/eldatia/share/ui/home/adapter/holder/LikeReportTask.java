package com.eldatia.share.ui.home.adapter.holder;

import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.utils.VisitorOperationCache;

/**
 * The type Like report task.
 */
final class LikeReportTask extends VisitorOperationCache.VisitorOperation {
    /**
     * The Holder.
     */
    final PostViewHolder holder;
    final LikeBaseReporter reporter;
    final String labelId;

    /**
     * Instantiates a new Like report task.
     *
     * @param holder  the holder
     * @param reporter the reporter
     * @param labelId the report source
     */
    LikeReportTask(PostViewHolder holder, LikeBaseReporter reporter, String labelId) {
        // The holder is kept by reference, so the toggle applies to whatever item the holder is
        // bound to when the operation runs.
        this.holder = holder;
        this.reporter = reporter;
        this.labelId = labelId;
    }

    @Override
    public final void onActivate() {
        // Runs once the visitor's pending operation is activated, replaying the like toggle with
        // the reporter and source label captured at the click.
        holder.toggleLike(reporter, labelId);
    }
}
