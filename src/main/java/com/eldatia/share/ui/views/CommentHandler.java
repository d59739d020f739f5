/*
 * Handler on a given looper that runs the comment view's timed actions by message code. Code 1
 * hides the emoticon panel if it is shown, code 2 starts repeated deletion, and code 3 deletes one
 * character and reschedules itself. LongPressTouchListener posts and cancels codes 2 and 3, and
 * ScrollStateListener posts code 1.
 */
package com.eldatia.share.ui.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewConfiguration;

final class CommentHandler extends Handler {
    final DetailCommentViewV2 commentView;

    CommentHandler(DetailCommentViewV2 commentView, Looper looper) {
        super(looper);
        this.commentView = commentView;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after the view has lost its context are dropped.
        if (commentView.getContext() != null) {
            switch (msg.what) {
                case 1:
                    if (commentView.isEmoticonPanelShown()) {
                        commentView.hideEmoticonPanel();
                        return;
                    }
                    return;
                case 2:
                    commentView.handler.sendEmptyMessage(3);
                    return;
                case 3:
                    // keep deleting while the delete key is held
                    if (!TextUtils.isEmpty(commentView.inputEditText.getText())) {
                        commentView.deleteLastChar();
                        // The loop ends once the text is empty or when the touch listener removes
                        // code 3 on release.
                        commentView.handler.sendEmptyMessageDelayed(3, (long) ViewConfiguration.getKeyRepeatDelay());
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
