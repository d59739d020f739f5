/*
 * Handles the result of the phone lookup that SignUpPhoneProcess.requestPinCode starts in
 * operation 2. For a registered number it shows progress and requests a PIN with PinSendCallback
 * as listener. For an unregistered number it shows a dialog whose buttons PinDialogCallback
 * handles, and that callback can request a PIN with other parameters. Both methods first check
 * that the activity is still alive, so results that arrive after the screen closed do nothing.
 */
package com.eldatia.share.ui.user.loginregister.fillphone;

import android.os.IBinder;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.lbs.BindStatusListener;
import com.eldatia.share.ui.user.location.Country;
import com.eldatia.share.ui.user.loginregister.PinCodeRequester;
import com.eldatia.share.ui.views.material.dialog.MDDialog;
import com.eldatia.share.utils.LoginUtils;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.PhoneNumUtils;
import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;

final class PhoneCheckCallback implements BindStatusListener {

    /**
     * Always 2, set in the constructor and passed as the PIN type to requestPinCode.
     */
    final int pinType;
    final SignUpPhoneProcess process;
    final Country country;
    /**
     * Normalized number used for the server calls and the dialog text; rawPhone is carried along
     * for the screens opened later.
     */
    final String normalizedPhone;
    final String rawPhone;

    PhoneCheckCallback(SignUpPhoneProcess process, final Country country, final String normalizedPhone, final String rawPhone) {
        this.process = process;
        this.pinType = 2;
        this.country = country;
        this.normalizedPhone = normalizedPhone;
        this.rawPhone = rawPhone;
    }

    @Override
    public final void onSuccess(final long phoneNO, final boolean isRegistered, final boolean isPasswordSet) {
        LogDelegate.debug("FillPhoneProcess", "onSuccess() phoneNo -> " + phoneNO
                + "; isRegistered -> " + isRegistered + "; isPasswordSet -> " + isPasswordSet);
        if (!this.process.activity.isFinishedOrFinishing()) {
            if (isRegistered) {
                this.process.activity.showProgress(R.string.loading);
                try {
                    final boolean hasGmsPermission = LoginUtils.hasReceiveSmsPermission(AppContextHolder.getContext());
                    // toLong gives the numeric form the requester takes. Progress is hidden here
                    // only when the service is unbound; otherwise PinSendCallback hides it on
                    // either outcome.
                    PinCodeRequester.requestPinCode(PhoneNumUtils.toLong(this.normalizedPhone),
                            pinType, (byte) 3, false, hasGmsPermission, new PinSendCallback(process, this.country,
                                    this.normalizedPhone, this.rawPhone));
                } catch (YYServiceUnboundException e) {
                    process.activity.hideProgress();
                    e.printStackTrace();
                }
            } else {
                // cancelable(false) forces a choice between the two buttons, both of which
                // PinDialogCallback handles.
                MDDialog dialog = MDDialog.newBuilder()
                        .normalStyle()
                        .content(ResourceUtils
                                .getString(R.string.forget_password_phone_not_register,
                                        this.normalizedPhone))
                        .cancelable(false)
                        .positiveText(R.string.sign_up_4word)
                        .negativeText(R.string.str_cancel)
                        .callback(new PinDialogCallback(process, this.normalizedPhone,
                                this.rawPhone))
                        .build();
                dialog.showWithActivity(this.process.activity);
            }
        }
    }

    @Override
    public final void onFailure(final long phoneNO, final int errorCode) {
        if (!this.process.activity.isFinishedOrFinishing()) {
            ToastUtils.showToastResId(R.string.error_failed, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

}
