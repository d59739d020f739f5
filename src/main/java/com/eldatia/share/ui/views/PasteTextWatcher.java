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

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Once text reaches limitedSize, the watcher unregisters itself and stops recording
        // insertions.
        if (charSequence.length() >= editText.limitedSize) {
            if (editText.textWatcherAdded) {
                editText.removeTextChangedListener(editText.textWatcher);
                editText.textWatcherAdded = false;
                return;
            }
            return;
        }
        start = i;
        // Records the inserted range. Pasting "abc" at 5 gives 5 to 8.
        end = i + i3;
        insertedText = charSequence.subSequence(start, end);
    }

    public final void afterTextChanged(Editable editable) {
        // A single inserted space skips the limit check; insertedText keeps the last recorded
        // insertion.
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
