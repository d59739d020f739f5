/*
 * Watches a PasteEmojiEditText, remembering the text each change inserted, and unregisters itself
 * once the text reaches editText.limitedSize, clearing textWatcherAdded. A change made while the
 * text is at or over the limit is not recorded, and a single inserted space is skipped in
 * afterTextChanged.
 */
package com.eldatia.share.ui.views;

import android.text.Editable;
import android.text.TextWatcher;

final class PasteTextWatcher implements TextWatcher {
    final PasteEmojiEditText editText;
    private int end;
    private CharSequence insertedText;
    private int start;

    PasteTextWatcher(PasteEmojiEditText pasteEmojiEditText) {
        editText = pasteEmojiEditText;
    }

    public final void beforeTextChanged(CharSequence text, int startPos, int before, int count) {
    }

    public final void onTextChanged(CharSequence text, int startPos, int before, int count) {
        // At or over the limit the watcher removes itself, leaving start, end and insertedText
        // from the previous change.
        if (text.length() >= editText.limitedSize) {
            if (editText.textWatcherAdded) {
                editText.removeTextChangedListener(editText.textWatcher);
                editText.textWatcherAdded = false;
                return;
            }
            return;
        }
        start = startPos;
        end = startPos + count;
        // The characters this change put in, e.g. pasting "abc" at position 4 gives count 3 and
        // the range 4 to 7.
        insertedText = text.subSequence(start, end);
    }

    public final void afterTextChanged(Editable editable) {
        if (insertedText == null || !insertedText.toString().equals(" ")) {
            if (editable.length() >= editText.limitedSize && editText.textWatcherAdded) {
                editText.removeTextChangedListener(editText.textWatcher);
                editText.textWatcherAdded = false;
            }
            if (insertedText != null) {
                String simplePasteContent = editText.getSimplePasteContent();
                if (simplePasteContent != null) {
                    simplePasteContent.equals(insertedText.toString());
                }
            }
        }
    }
}
