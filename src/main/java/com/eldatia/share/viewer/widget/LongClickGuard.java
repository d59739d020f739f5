/*
 * Wraps a long-click listener in the same way as ClickGuard. While the view is animating or being
 * dragged, or when the listener is null, it returns false, so the long click is not consumed.
 */
package com.eldatia.share.viewer.widget;

import android.view.View;

final class LongClickGuard implements View.OnLongClickListener {
    final View.OnLongClickListener listener;
    final ScaleImageView view;

    LongClickGuard(ScaleImageView scaleImageView, View.OnLongClickListener onLongClickListener) {
        this.view = scaleImageView;
        this.listener = onLongClickListener;
    }

    @Override
    public final boolean onLongClick(View v) {
        return (this.view.isAnimating || this.view.isDragging || this.listener == null) ? false : this.listener.onLongClick(v);
    }
}
