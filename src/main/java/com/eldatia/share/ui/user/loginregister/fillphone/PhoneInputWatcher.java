/*
 * Reacts to every edit of the phone field. It reformats the text for the selected country, cancels
 * any resend countdown, and re-enables PIN entry and the send button. It then updates the next,
 * other-next and clear buttons. It also reports one analytics event the first time the text
 * differs from the prefilled number.
 */
package com.eldatia.share.ui.user.loginregister.fillphone;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.ui.user.loginregister.PhoneNumberFormatter;

final class PhoneInputWatcher implements TextWatcher {
    final BaseFillPhoneProcess process;

    PhoneInputWatcher(final BaseFillPhoneProcess baseFillPhoneProcess) {
        this.process = baseFillPhoneProcess;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        if (s == null) {
            return;
        }
        // Formatting is skipped until a country is known.
        if (process.country != null) {
            PhoneNumberFormatter.formatInput(process.viewHolder.phoneEdit, process.country.code);
        }
        process.resetResendTimer();
        // cancel pin sent check after phone number changed
        process.pinSent = false;
        if (process.viewHolder.pinEdit != null) {
            process.viewHolder.pinEdit.setEnabled(true);
        }
        if (process.viewHolder.resendButton != null) {
            process.viewHolder.resendButton.setEnabled(true);
            // Restoring the verify_send label also keeps updateNextButton from enabling the next
            // button until that label changes again.
            process.viewHolder.resendButton.setText(R.string.verify_send);
        }
        process.updateNextButton();
        process.resetResendTimer();

        String phone = s.toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            process.viewHolder.otherNextButton.setEnabled(true);
        } else {
            process.viewHolder.otherNextButton.setEnabled(false);
        }
        // INVISIBLE rather than GONE keeps the layout from shifting when the field empties.
        process.viewHolder.clearNumberButton.setVisibility(TextUtils.isEmpty(phone) ? View.INVISIBLE : View.VISIBLE);

        // With no prefill, formattedPhone is null, so the first edit of any kind fires the event.
        // With a prefill of "7700 900123", the event waits until the text differs from it.
        if (!process.pinVerified && !TextUtils.equals(process.formattedPhone, phone)) {
            process.pinVerified = true;
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_SignUp_Fir_Click_PhoneNo", null);
        }

    }
}
