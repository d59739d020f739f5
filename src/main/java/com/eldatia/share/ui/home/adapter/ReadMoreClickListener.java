package com.eldatia.share.ui.home.adapter;

import android.view.View;

import com.eldatia.share.ui.views.TextClickSpan;

/**
 * Clickable "view detail" span appended to shortened post text.
 */
final class ReadMoreClickListener extends TextClickSpan {
    final VideoViewHolder owner;

    ReadMoreClickListener(VideoViewHolder videoViewHolder, int i, int i2, int i3) {
        super(i, i2, i3);
        this.owner = videoViewHolder;
    }

    @Override // com.eldatia.share.ui.views.TextClickSpan, android.text.style.ClickableSpan
    public final void onClick(View view) {
        // Tapping it only records the card's screen position, the same as a tap on the card.
        this.owner.trackExposure();
    }
}
