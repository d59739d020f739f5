/*
 * Handles the answer to a PIN request made from the phone login view. On success it saves the
 * country and bare number, shows a sent-PIN toast and enables phone-result reporting; when
 * auto-fill is on, it also opens PinCodeVerifyActivityV2 with the stored pinType. On failure, code
 * 522 still opens the verify screen, while any other code stops loading, shows an alert and
 * records stats. Nothing runs once the owner's fragment has been detached.
 */
package com.eldatia.share.ui.user.loginregister;

import android.os.IBinder;
import android.widget.EditText;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.lbs.PinCodeListener;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.ui.AppBaseActivity;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.utils.ErrorMessageUtils;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;

final class PinCodeRequestCallback implements PinCodeListener {

    final PhoneLoginViewManager owner;
    final String rawPhone;
    final String phoneWithCode;
    /**
     * The bind state from PhoneBindStatusCallback: 1 for an unregistered number, 3 for a
     * registered one without a password.
     */
    final int loginType;
    /**
     * Passed unchanged to the verify screen; PhoneBindStatusCallback sets it to 4 or 5.
     */
    final int pinType;
    final EditText phoneEdit;

    PinCodeRequestCallback(PhoneLoginViewManager owner, String rawPhone, String phoneWithCode, int loginType, int pinType, EditText phoneEdit) {
        this.owner = owner;
        this.rawPhone = rawPhone;
        this.phoneWithCode = phoneWithCode;
        this.loginType = loginType;
        this.pinType = pinType;
        this.phoneEdit = phoneEdit;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onSuccess(String smsTemplate, int cCode, long seqId, String lastCode) {
        if (owner.fragment.isAdded()) {
            LogDelegate.info(PhoneLoginViewManager.TAG, "gotoSignUpOrLogin get pin code success, SMS template:" + smsTemplate + ", c_code:" + cCode);
            owner.saveCountry(owner.currentCountry, rawPhone);
            // The toast is a long one, unlike the short ones used elsewhere.
            ToastUtils.showToastWithDuration(ResourceUtils.getString(R.string.has_send_pin, phoneWithCode), Toast.LENGTH_LONG);
            LoginStatReporter.getInstance().setPhoneResultAllowed(true);
            // Enter status 3 is reported only for unregistered numbers.
            if (1 == loginType) {
                PhoneLoginViewManager.reportEnterStatus(3); //Enter number: allowed
            }
            // Without auto-fill, the verify screen is not opened from here. The version is 1 for
            // loginType 1 and 2 otherwise, so state 3 gives 2.
            if (LoginActivity.isAutoFillPhoneNumber()) {
                int version;
                if (1 != loginType) {
                    version = 2;
                } else {
                    version = 1;
                }
                PinCodeVerifyActivityV2.startActivity((AppBaseActivity) owner.fragment.getActivity(), owner.currentCountry.code, owner.currentCountry.prefix, rawPhone, pinType, null, 0, version);
            }
        }
    }

    @Override
    public final void onFailure(int error) {
        if (owner.fragment.isAdded()) {
            LogDelegate.info(PhoneLoginViewManager.TAG, "gotoSignUpOrLogin getPinCode onOpFailed " + error);
            // Code 522 skips the alert and the failure stats and opens the verify screen as on
            // success, but the country is not saved, no toast is shown and the loading view keeps
            // running.
            if (error == 522) {
                if (LoginActivity.isAutoFillPhoneNumber()) {
                    int version;
                    if (1 != loginType) {
                        version = 2;
                    } else {
                        version = 1;
                    }
                    PinCodeVerifyActivityV2.startActivity((AppBaseActivity) owner.fragment.getActivity(), owner.currentCountry.code, owner.currentCountry.prefix, rawPhone, pinType, null, 0, version);
                }
            } else {
                owner.loadingView.stopLoading();
                ((AppBaseActivity) owner.fragment.getActivity()).showCommonAlert(0, ErrorMessageUtils.getErrorMessage(owner.fragment.getActivity(), error), null);
                // Code 422 also records the entered phone and the dialing prefix with action 69; a
                // null country gives an empty prefix.
                if (error == 422) {
                    LoginStatReporter reporter = LoginStatReporter.getInstance();
                    String phone = phoneEdit.getText().toString().trim();
                    String code = owner.currentCountry == null ? "" : owner.currentCountry.prefix;
                    reporter.setMobileNum(phone);
                    reporter.setAreaCode(code);
                    reporter.reportAction(69); // Signup banned
                    PhoneLoginViewManager.reportEnterStatus(6); //Enter number: unable to signed up
                } else if (error == 13 || error == 11 || error == 2) {
                    PhoneLoginViewManager.reportEnterStatus(7); // Enter number: no network
                }
                // Every failure except 522 ends with this analytics event carrying the error code.
                Property p = new Property();
                p.putString("SignUpFail", String.valueOf(error));
                HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "SignupFailNotReceivePIN", null, p);
            }
        }
    }
}
