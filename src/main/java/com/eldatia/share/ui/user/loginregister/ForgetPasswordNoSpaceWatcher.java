/*
 * Text watcher for a forget-password field that removes every space character after each edit. It
 * then asks the activity to re-check its next button.
 */
package com.eldatia.share.ui.user.loginregister;

import android.text.Editable;
import android.text.TextWatcher;

final class ForgetPasswordNoSpaceWatcher implements TextWatcher {
    final ForgetPasswordActivity activity;

    ForgetPasswordNoSpaceWatcher(ForgetPasswordActivity forgetPasswordActivity) {
        this.activity = forgetPasswordActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // strip any spaces typed or pasted into the field
        if (editable != null) {
            String withoutSpaces = editable.toString().replaceAll(" ", "");
            // The rewrite happens only when a space was removed, for example "ab c" (4) becomes
            // "abc" (3). Clearing and appending re-enters afterTextChanged, and on that pass the
            // lengths match, so the nesting stops.
            if (withoutSpaces.length() != editable.length()) {
                editable.clear();
                editable.append(withoutSpaces);
            }
        }
        // Runs on every pass, including the nested one, so the button state follows the final
        // text.
        activity.updateEnableNextBtn();
    }
}
