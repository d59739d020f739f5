/*
 * Wraps a click listener so that clicks reach it only while the image view is neither animating
 * nor being dragged. A null listener simply drops the click.
 */
package com.eldatia.share.viewer.widget;

import android.view.View;

final class ClickGuard implements View.OnClickListener {
    final View.OnClickListener listener;
    final ScaleImageView view;

    ClickGuard(ScaleImageView scaleImageView, View.OnClickListener onClickListener) {
        this.view = scaleImageView;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View v) {
        if (!this.view.isAnimating && !this.view.isDragging && this.listener != null) {
            this.listener.onClick(v);
        }
    }
}
