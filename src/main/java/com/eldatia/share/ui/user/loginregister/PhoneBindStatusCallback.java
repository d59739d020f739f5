/*
 * Receives the bind-status answer for a phone number and picks the next login step from two flags.
 * An unregistered number, or a registered one without a password, gets a PIN requested, and
 * PinCodeRequestCallback carries the number and state onward. A registered number with a password
 * has its country and phone saved, and then LoginByAllActivity opens directly. A failure stops the
 * owner's loading view and shows a toast chosen by error code. Each branch does nothing once the
 * owner's fragment is no longer added, because the answer can arrive after the screen is gone.
 */
package com.eldatia.share.ui.user.loginregister;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.lbs.BindStatusListener;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.utils.LoginUtils;

import sg.bigo.common.AppContextHolder;
import sg.bigo.common.PhoneNumUtils;
import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;

final class PhoneBindStatusCallback implements BindStatusListener {

    final PhoneLoginViewManager owner;
    final EditText phoneEdit;

    PhoneBindStatusCallback(PhoneLoginViewManager owner, EditText phoneEdit) {
        this.owner = owner;
        this.phoneEdit = phoneEdit;
    }

    @Override
    public final IBinder asBinder() {
        // No binder object backs this listener, so asBinder yields null.
        return null;
    }

    @Override
    public final void onSuccess(long phoneNo, boolean hadPhoneNo, boolean hadPsw) {
        LogDelegate.info(PhoneLoginViewManager.TAG, "phoneNo = " + phoneNo + ",isRegistered = " + hadPhoneNo + ",hasPsw = " + hadPsw);
        if (this.owner.fragment.isAdded()) {
            // Only states 1 and 3 go on to request a PIN; state 2 goes straight to the password
            // login screen.
            int loginState;
            if (hadPhoneNo) {
                if (hadPsw) {
                    loginState = 2; // registered, has password
                    PhoneLoginViewManager.reportEnterStatus(4); // Enter number: already registered number
                } else {
                    loginState = 3; // registered, no password
                    PhoneLoginViewManager.reportEnterStatus(5);
                }
            } else {
                loginState = 1; // not registered
            }
            Log.i(PhoneLoginViewManager.TAG, "gotoSignUpOrLogin() called with: loginState = [" + loginState + "], etPhone = [" + this.phoneEdit + "]");
            if (this.owner.fragment.isAdded()) {
                // The field may still hold formatting separators, so trimming and stripping leave
                // the bare digits that are saved and passed on.
                String rawPhone = this.phoneEdit.getText().toString().trim();
                rawPhone = PhoneNumUtils.stripSeparators(rawPhone);
                if (loginState == 1 || loginState == 3) {
                    // Both values follow from loginState: state 1 gives lastState 4 and msgType 2,
                    // and state 3 gives lastState 5 and msgType 1. lastState becomes the
                    // callback's pinType, which is later handed to the verify screen.
                    int lastState = loginState == 1 ? 4 : 5;
                    int msgType = loginState == 1 ? 2 : 1;
                    // Rebuilds the full international number from the current country's dialing
                    // prefix, e.g. prefix 91 and 9876543210 give +919876543210 before normalizing.
                    String phoneWithCode = PhoneNumUtils.normalize("+" + this.owner.currentCountry.prefix + rawPhone);
                    try {
                        // The SMS-format flag is set only when all three checks pass; it and the
                        // receive-SMS permission are just passed along with the request.
                        boolean isUseGoogleSmsFormat = LoginUtils.isGmsVersionSufficient()
                                && !LoginUtils.isInSpecialRegion() && LoginActivity.isAutoFillPhoneNumber();
                        boolean hasPermission = LoginUtils.hasReceiveSmsPermission(AppContextHolder.getContext());
                        // The action type mirrors the state: 1 for state 1, 2 for state 3.
                        int pinCodeActionType = loginState == 1 ? 1 : 2;
                        LogDelegate.info(PhoneLoginViewManager.TAG, "isUseGoogleSmsFormat = " + isUseGoogleSmsFormat);

                        PinCodeRequester.requestPinCode(PhoneNumUtils.toLong(phoneWithCode), msgType, (byte) pinCodeActionType,
                                isUseGoogleSmsFormat, hasPermission, new PinCodeRequestCallback(this.owner, rawPhone, phoneWithCode, loginState, lastState, this.phoneEdit));
                    } catch (YYServiceUnboundException e) {
                        // If the service is unbound, no request is sent and no callback will come,
                        // so the loading view is stopped here instead.
                        e.printStackTrace();
                        if (this.owner.fragment.isAdded()) {
                            this.owner.loadingView.stopLoading();
                        }
                    }
                } else {
                    // For a registered number with a password, the country and bare phone are
                    // persisted before leaving, so createView can prefill them next time.
                    this.owner.saveCountry(owner.currentCountry, rawPhone);
                    // Phone-result reporting is turned off on this path; PinCodeRequestCallback
                    // turns it on after a PIN is sent.
                    LoginStatReporter.getInstance().setPhoneResultAllowed(false);
                    // The next screen gets the bare digits and the country's code field, the same
                    // value used to look countries up, not the dialing prefix.
                    Intent intentDirect2LoginByAll = new Intent(owner.fragment.getActivity(), LoginByAllActivity.class);
                    intentDirect2LoginByAll.putExtra("extra_phone", rawPhone);
                    intentDirect2LoginByAll.putExtra("extra_country_code", owner.currentCountry.code);
                    owner.fragment.getActivity().startActivity(intentDirect2LoginByAll);
                }
            }
        }
    }

    @Override
    public final void onFailure(long phoneNo, int error) {
        LogDelegate.info(PhoneLoginViewManager.TAG, "getUserBindStatus onFailed phoneNo=" + phoneNo + ", error=" + error);
        if (this.owner.fragment.isAdded()) {
            this.owner.loadingView.stopLoading();
            // Codes 2, 11 and 13 get the network toast and enter status 7; every other code gets
            // the generic connection-failed toast.
            switch (error) {
                case 2:
                case 11:
                case 13:
                    ToastUtils.showToastWithDuration(AppContextHolder.getContext().getString(R.string.network_not_available), Toast.LENGTH_SHORT);
                    PhoneLoginViewManager.reportEnterStatus(7); //Enter number: no network
                    break;
                default:
                    ToastUtils.showToastWithDuration(AppContextHolder.getContext().getString(R.string.str_error_connecting_failed), Toast.LENGTH_SHORT);
            }
        }
    }
}
