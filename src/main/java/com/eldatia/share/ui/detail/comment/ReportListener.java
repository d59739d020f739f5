/*
 * Span click handler that only reports a feed click statistic: 48 when isOn is true and 49
 * otherwise. It ignores the clicked id and the context and opens nothing.
 */
package com.eldatia.share.ui.detail.comment;

import android.content.Context;

import com.eldatia.share.ui.detail.utils.FeedClickStat;
import com.eldatia.share.utils.ClickSpanUtils;

final class ReportListener implements ClickSpanUtils.ClickableTextSpan.ContextClickListener {
        final CommentItemHolder.ViewHolder owner;
        final boolean isOn;

        ReportListener(CommentItemHolder.ViewHolder holder, boolean on) {
            owner = holder;
            isOn = on;
        }

        @Override
        public final void onClick(int profileId, Context context) {
            FeedClickStat.getInstance(isOn ? 48 : 49, FeedClickStat.class).report();
        }
    }
