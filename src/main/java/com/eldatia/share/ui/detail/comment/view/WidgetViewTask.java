package com.eldatia.share.ui.detail.comment.view;

import android.view.View;

import com.eldatia.share.utils.VisitorOperationCache;

/**
 * Deferred operation that hands the given view back to its widget.
 */
final class WidgetViewTask extends VisitorOperationCache.VisitorOperation {

    /**
     * Kept so that onLikeClicked can run later, when the cached visitor operation is activated.
     */
    final CommentWidget widget;
    final View view;

    WidgetViewTask(CommentWidget widget, View view) {
        this.widget = widget;
        this.view = view;
    }

    @Override
    public void onActivate() {
        widget.onLikeClicked(view);
    }
}
