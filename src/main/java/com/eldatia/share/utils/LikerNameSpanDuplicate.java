/*
 * Span for the nickname when a comment has a single like. It draws and reacts to clicks exactly
 * like LikerNameSpan, sending the first liker's uid to the listener.
 */
package com.eldatia.share.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.proto.model.VideoCommentLike;
import com.eldatia.share.ui.detail.comment.listener.CommentActionListener;

import java.util.List;

final class LikerNameSpanDuplicate extends ClickableSpan {
    final Context context;
    final CommentActionListener listener;
    final List likes;

    LikerNameSpanDuplicate(Context context, CommentActionListener commentActionListener, List list) {
        this.context = context;
        this.listener = commentActionListener;
        this.likes = list;
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            // The list must be non-empty and hold VideoCommentLike items, or get or the cast
            // throws.
            this.listener.onUserClick(((VideoCommentLike) this.likes.get(0)).uid);
        }
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // super applies the link color and underline first; the lines after replace them with the
        // like-list color, bold and no underline.
        super.updateDrawState(textPaint);
        textPaint.setColor(this.context.getResources().getColor(R.color.color_dialog_like_list_person));
        textPaint.setFakeBoldText(true);
        textPaint.setUnderlineText(false);
    }
}
