/*
 * Deferred step of binding a post message: it is posted through the message view so the text is
 * laid out later on the main thread, not during bind, because setMessageText wraps against the
 * view's measured width.
 */
package com.eldatia.share.ui.home.adapter;

import android.annotation.SuppressLint;

import com.eldatia.share.proto.model.VideoSimpleItem;
import com.eldatia.share.utils.FormatUtils;

final class DescriptionRunnable implements Runnable {
    final VideoSimpleItem item;
    final VideoViewHolder owner;

    DescriptionRunnable(VideoViewHolder videoViewHolder, VideoSimpleItem videoSimpleItem) {
        this.owner = videoViewHolder;
        this.item = videoSimpleItem;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void run() {
        VideoViewHolder.setMessageText(this.owner, FormatUtils.collapseNewlines(this.item.msg_text), this.item.atInfos);
    }
}
