/*
 * Text watcher on the comment input that enables the send button only for non-empty text and caps
 * the text at 140 characters.
 */
package com.eldatia.share.ui.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher {
    final DetailCommentViewV2 commentView;

    CommentTextWatcher(DetailCommentViewV2 commentView) {
        this.commentView = commentView;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        Editable text = commentView.inputEditText.getText();
        commentView.sendButton.setEnabled(!TextUtils.isEmpty(text));
        // atInfoDirty guards the trim below. Because s.delete calls afterTextChanged again, the
        // flag makes that nested call skip the cap check.
        if (!commentView.atInfoDirty) {
            int startPos = s.length();
            if (startPos > 140) {
                commentView.atInfoDirty = true;
                int curPos = commentView.inputEditText.getSelectionEnd();
                if (curPos < 0) {
                    s.delete(140, startPos);
                } else {
                    // Deletes the excess just before the cursor. For example, length 145 with the
                    // cursor at 100 removes 95 to 100. With no cursor, everything after position
                    // 140 is cut.
                    s.delete(curPos - (startPos - 140), curPos);
                }
                commentView.atInfoDirty = false;
                // Returns before clearing the error, so the error is cleared only when the text is
                // within the cap.
                return;
            }
            commentView.inputEditText.setError(null);
        }
    }
}
