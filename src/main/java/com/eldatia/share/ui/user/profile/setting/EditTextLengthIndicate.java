/*
 * Shows a character counter such as "5/16" for an EditText and registers a LengthTextWatcher with
 * this view for later edits.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class EditTextLengthIndicate extends TextView {
    int maxLength;
    int warnThreshold;

    public EditTextLengthIndicate(Context context) {
        super(context);
    }

    public EditTextLengthIndicate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextLengthIndicate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Length in chars of the sequence, as counted by CharSequence.length.
     */
    protected static int getTextLength(CharSequence s) {
        return s.length();
    }

    /**
     * Fixes both the limit and the warning threshold at 16, so the counter shows once 16 or fewer
     * characters remain; with these values that holds for every length, for example 5 characters
     * give 16 - 5 = 11 and "5/16".
     */
    public final void bindEditText(EditText edit) {
        maxLength = 16;
        warnThreshold = 16;

        int text_length = EditTextLengthIndicate.getTextLength(edit.getText());
        if (maxLength - text_length <= warnThreshold) {
            setText(text_length + "/" + maxLength);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }

        if (edit != null)
            edit.addTextChangedListener(new LengthTextWatcher(this));
    }
}
