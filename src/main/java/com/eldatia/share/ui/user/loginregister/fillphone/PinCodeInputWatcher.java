/*
 * Re-evaluates the next button on every PIN edit. It also reports one analytics event the first
 * time the PIN field holds non-blank text, using the process's phoneChecked flag so the event is
 * sent at most once per process.
 */
package com.eldatia.share.ui.user.loginregister.fillphone;

import android.text.Editable;
import android.text.TextWatcher;

import com.eldatia.share.stat.HiidoReporter;

final class PinCodeInputWatcher implements TextWatcher {
    final BaseFillPhoneProcess process;

    PinCodeInputWatcher(BaseFillPhoneProcess baseFillPhoneProcess) {
        this.process = baseFillPhoneProcess;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Runs even for blank text, so clearing the PIN disables the button again.
        this.process.updateNextButton();

        if (s != null && s.toString().trim().length() > 0) {
            if (!this.process.phoneChecked) {
                this.process.phoneChecked = true;
                HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_SignUp_Sec_Input_PinCode", null);
            }
        }
    }

}
