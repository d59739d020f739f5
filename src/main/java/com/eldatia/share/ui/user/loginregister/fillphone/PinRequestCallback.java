/*
 * Receives the result of the PIN request made from PinDialogCallback. On success it toasts that a
 * PIN was sent; error code 522 skips the toast. Both then open PinCodeVerifyActivityV2 with the
 * process's country and the raw number and close the current screen. Other errors show the message
 * from ErrorMessageUtils.
 */
package com.eldatia.share.ui.user.loginregister.fillphone;

import android.os.IBinder;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.lbs.PinCodeListener;
import com.eldatia.share.ui.user.loginregister.PinCodeVerifyActivityV2;
import com.eldatia.share.utils.ErrorMessageUtils;

import sg.bigo.common.ResourceUtils;
import sg.bigo.common.ToastUtils;

final class PinRequestCallback implements PinCodeListener {
    final SignUpPhoneProcess process;
    final String normalizedPhone;
    final String rawPhone;

    PinRequestCallback(SignUpPhoneProcess process, final String normalizedPhone, final String rawPhone) {
        this.process = process;
        this.normalizedPhone = normalizedPhone;
        this.rawPhone = rawPhone;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onSuccess(final String smsTemplate, final int cCode, final long timeStamp, final String errorCode) {
        // A result that arrives after the activity is finishing is dropped, so no new screen
        // starts from a closed one.
        if (!this.process.activity.isFinishedOrFinishing()) {
            this.process.activity.hideProgress();
            ToastUtils.showToastWithDuration(ResourceUtils.getString(R.string.has_send_pin, this.normalizedPhone), Toast.LENGTH_LONG);
            startPinVerifyActivity();
        }
    }

    @Override
    public final void onFailure(final int errorCode) {
        if (!this.process.activity.isFinishedOrFinishing()) {
            this.process.activity.hideProgress();
            if (errorCode == 522) {
                startPinVerifyActivity();
            } else {
                this.process.activity.showCommonAlert(0, ErrorMessageUtils.getErrorMessage(this.process.activity, errorCode), null);
            }
        }
    }

    private void startPinVerifyActivity() {
        // Reads process.country when the result arrives, not a value captured with the request.
        // finish runs after startActivity, so the current screen closes once the next one is
        // launched.
        PinCodeVerifyActivityV2.startActivity(process.activity, this.process.country.code, this.process.country.prefix, this.rawPhone, 4, null, 0, 1);
        process.activity.finish();
    }

}
