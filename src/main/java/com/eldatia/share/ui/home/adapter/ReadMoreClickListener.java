/*
 * Clickable span over the trailing view-detail text of a truncated post message. It takes normal,
 * pressed and pressed-background colors, and a click only calls the holder's trackExposure.
 */
package com.eldatia.share.ui.home.adapter;

import android.view.View;

import com.eldatia.share.ui.views.TextClickSpan;

final class ReadMoreClickListener extends TextClickSpan {
    final VideoViewHolder owner;

    ReadMoreClickListener(VideoViewHolder owner, int normalTextColor, int pressedTextColor, int pressedBgColor) {
        super(normalTextColor, pressedTextColor, pressedBgColor);
        this.owner = owner;
    }

    @Override // com.eldatia.share.ui.views.TextClickSpan, android.text.style.ClickableSpan
    public final void onClick(View view) {
        this.owner.trackExposure();
    }
}
