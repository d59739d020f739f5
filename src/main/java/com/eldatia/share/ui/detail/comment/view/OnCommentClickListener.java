package com.eldatia.share.ui.detail.comment.view;

import android.view.View;

import com.eldatia.share.proto.model.VideoCommentItem;

/**
 * Callback interface for handling clicks on comments.
 */
public interface OnCommentClickListener {

    /**
     * Invoked when a comment is clicked.
     *
     * @param anchorView the view that was clicked
     * @param clickedComment the comment that was clicked
     */
    void onCommentClick(View anchorView,
            VideoCommentItem clickedComment);
}
