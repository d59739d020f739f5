/*
 * Shows the indicator's length counter only once the text nears maxLength.
 */
package com.eldatia.share.ui.user.profile.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LengthTextWatcher implements TextWatcher {
    final EditTextLengthIndicate indicator;

    LengthTextWatcher(EditTextLengthIndicate editTextLengthIndicate) {
        this.indicator = editTextLengthIndicate;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = EditTextLengthIndicate.getTextLength(s);
        // Show the counter only once the remaining room drops to the threshold
        if (this.indicator.maxLength - length <= this.indicator.warnThreshold) {
            // With maxLength 30 and warnThreshold 5, a length of 24 leaves 6 and hides the
            // counter, while 25 leaves 5 and shows 25/30; text past the limit, say 32, still shows
            // 32/30.
            this.indicator.setText(length + "/" + this.indicator.maxLength);
            this.indicator.setVisibility(View.VISIBLE);
            return;
        }
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not shift as
        // it toggles.
        this.indicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
