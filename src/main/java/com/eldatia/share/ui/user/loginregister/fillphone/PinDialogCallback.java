/*
 * Handles the two buttons of the dialog that PhoneCheckCallback shows for an unregistered number.
 * The positive button dismisses the dialog, shows progress and requests a PIN with
 * PinRequestCallback as listener. The negative button only dismisses.
 */
package com.eldatia.share.ui.user.loginregister.fillphone;

import com.eldatia.share.R;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.ui.user.loginregister.LoginActivity;
import com.eldatia.share.ui.user.loginregister.PinCodeRequester;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.LoginUtils;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.PhoneNumUtils;

final class PinDialogCallback implements MDDialog.MDDialogListener {

    final SignUpPhoneProcess process;
    final String normalizedPhone;
    final String rawPhone;

    PinDialogCallback(SignUpPhoneProcess process, final String normalizedPhone, final String rawPhone) {
        this.process = process;
        this.normalizedPhone = normalizedPhone;
        this.rawPhone = rawPhone;
    }

    @Override
    public final void onPositive(final MDDialog dialog) {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        process.activity.showProgress(R.string.str_sending);
        try {
            // Short-circuits: once the GMS version check fails, the region and LoginActivity
            // checks are skipped. The combined flag is sent with the request.
            final boolean autoFill = LoginUtils.isGmsVersionSufficient()
                    && !LoginUtils.isInSpecialRegion()
                    && LoginActivity.isAutoFillPhoneNumber();
            final boolean hasGmsPermission = LoginUtils.hasReceiveSmsPermission(AppContextHolder.getContext());
            PinCodeRequester.requestPinCode(PhoneNumUtils.toLong(this.normalizedPhone),
                    1, (byte) 1, autoFill, hasGmsPermission, new PinRequestCallback(this.process, this.normalizedPhone, this.rawPhone));
        } catch (YYServiceUnboundException e) {
            // With the service unbound no request goes out, so the progress shown above is hidden
            // here; otherwise PinRequestCallback hides it when the result arrives.
            e.printStackTrace();
            process.activity.hideProgress();
        }

    }

    @Override
    public final void onNegative(final MDDialog dialog) {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

}
