/*
 * Base click statistic for video detail pages. report adds the subclass's content type under
 * content_type before the parent sends the event with a fixed event id.
 */
package com.eldatia.share.ui.detail.utils;

import com.eldatia.share.stat.LikeBaseReporter;

public abstract class VideoDetailClickStat extends LikeBaseReporter {
    private static String TAG = "VideoDetailClickStat--";
    protected abstract int getContentType();

    @Override
    protected String getEventId() {
        return "0102002";
    }

    @Override
    public void report() {
        with("content_type", getContentType());
        super.report();
    }
}
