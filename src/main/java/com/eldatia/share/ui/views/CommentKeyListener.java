/*
 * Key listener on the comment input that inserts a newline for Enter and lets the mention manager
 * handle Backspace first. Enter key-down is always consumed, even when no newline is added.
 */
package com.eldatia.share.ui.views;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

final class CommentKeyListener implements View.OnKeyListener {
    private final DetailCommentViewV2 commentView;

    CommentKeyListener(DetailCommentViewV2 commentView) {
        this.commentView = commentView;
    }

    @Override
   public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            int index = commentView.inputEditText.getSelectionStart();
            Editable editable = commentView.inputEditText.getEditableText();
            if (editable.length() <= 140) {
                // A cursor that is negative or at the end appends; otherwise the newline goes at
                // the cursor. At length 140 it still inserts, reaching 141, and CommentTextWatcher
                // then trims the text back to 140.
                if (index < 0 || index >= editable.length()) {
                    editable.append("\n");
                } else {
                    editable.insert(index, "\n");
                }
            }
            return true;
        }
        // Backspace is consumed only when handleBackspace reports that it handled the key;
        // otherwise the default delete runs.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && commentView.mentionManager.handleBackspace()) {
            return true;
        }
        return false;
    }
}
