/*
 * A TextWatcher that records each edit in onTextChanged and, once the edit is applied, reports it
 * to subclasses through onTextShifted. It also calls onAtSymbolTyped when a single inserted
 * character just before the cursor is '@'. Both steps read the fields written in onTextChanged, so
 * they depend on onTextChanged running before afterTextChanged for the same edit.
 */
package com.eldatia.share.ui.detail.mention;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class AtTextWatcher implements TextWatcher {

    private boolean singleCharInserted = false;
    private int changeStart = 0;
    private int lengthDelta = 0;
    private int replacedCount = 0;
    private EditText editText;

    public AtTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int replaced, int inserted) {
        changeStart = start;
        replacedCount = replaced;
        // Net length change, e.g. replacing 3 characters with 1 gives -2; this is what
        // onTextShifted receives as its third argument.
        lengthDelta = inserted - replaced;
        singleCharInserted = (inserted == 1);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        onTextShifted(changeStart, replacedCount, lengthDelta);

        int selStart = editText.getSelectionStart();
        // selStart > 0 keeps index at least 0, since the character just typed sits one before the
        // cursor.
        if (singleCharInserted && editable.length() > 0 && selStart > 0) {
            int index = selStart - 1;
            if (editable.charAt(index) == '@') {
                onAtSymbolTyped();
            }
        }
    }

    /**
     * Called after each text change with its start index, the replaced length
     * and the resulting length change.
     */
    public abstract void onTextShifted(int start, int deletes, int inserts);

    public abstract void onAtSymbolTyped();
}
