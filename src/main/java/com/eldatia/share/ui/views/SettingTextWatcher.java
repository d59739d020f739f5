/*
 * Enforces SimpleSettingItemView's maxLength on a TextView and shows the clear button only while
 * the focused edit text holds text.
 */
package com.eldatia.share.ui.views;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class SettingTextWatcher implements TextWatcher{
    final SimpleSettingItemView owner;
    final TextView textView;

    SettingTextWatcher(SimpleSettingItemView simpleSettingItemView, TextView textView) {
        owner = simpleSettingItemView;
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // -1 means no limit.
        if (owner.maxLength != -1) {
            String text = s.toString();
            if (text.length() > owner.maxLength) {
                // setText calls this watcher again, but the new text is exactly maxLength long, so
                // no further cut happens; e.g. maxLength 5 turns "abcdef" into "abcde" with the
                // caret at 5.
                textView.setText(text.substring(0, owner.maxLength));
                if (textView instanceof EditText) {
                    ((EditText) textView).setSelection(owner.maxLength);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Without focus, or with showClearButton off, the button keeps whatever visibility it had.
        if (owner.showClearButton && owner.editText != null && owner.editText.hasFocus()) {
            if (!TextUtils.isEmpty(owner.editText.getText().toString())) {
                owner.clearButton.setVisibility(View.VISIBLE);
            } else {
                owner.clearButton.setVisibility(View.GONE);
            }
        }
    }
}
