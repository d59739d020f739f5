package com.eldatia.share.ui.home.adapter.holder;

import com.eldatia.share.proto.model.VideoSimpleItem;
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
    final VideoSimpleItem item;

    /**
     * Instantiates a new Like report task.
     *
     * @param holder  the holder
     * @param reporter the reporter
     * @param labelId the report source
     * @param item the clicked post
     */
    LikeReportTask(PostViewHolder holder, LikeBaseReporter reporter, String labelId, VideoSimpleItem item) {
        // The clicked post is kept, so the toggle applies to it even if the holder shows another
        // post by the time the operation runs.
        this.holder = holder;
        this.reporter = reporter;
        this.labelId = labelId;
        this.item = item;
    }

    @Override
    public final void onActivate() {
        // Runs once the visitor's pending operation is activated, replaying the like toggle with
        // the reporter, source label and post captured at the click.
        holder.toggleLike(reporter, labelId, item);
    }
}
