/*
 * Detail click stat that reports content type 2 to the logic it inherits from
 * VideoDetailClickStat.
 */
package com.eldatia.share.ui.detail.utils;

public class DefaultDetailStat extends VideoDetailClickStat {
    @Override
    protected final int getContentType() {
        return 2;
    }
}
