/*
 * Click statistic for feed content that reports content type 1.
 */
package com.eldatia.share.ui.detail.utils;

public class FeedClickStat extends VideoDetailClickStat {
    @Override
    protected final int getContentType() {
        return 1;
    }
}
