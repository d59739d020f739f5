/*
 * Receives the result of the PIN request that PhoneCheckCallback makes for a registered number. In
 * operation 2, success and error code 522 both start ForgetPasswordActivity with the country, the
 * normalized phone and the pin-code data, then finish the current screen; in other operations
 * nothing opens. Other errors show an alert and report a failure event carrying the code, and code
 * 422 also shows the input tips.
 */
package com.eldatia.share.ui.user.loginregister.fillphone;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.eldatia.share.R;
import com.eldatia.share.proto.lbs.PinCodeListener;
import com.eldatia.share.stat.hiido.IdStat;
import com.eldatia.share.ui.user.location.Country;
import com.eldatia.share.ui.user.loginregister.ForgetPasswordActivity;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;
import com.eldatia.share.utils.ErrorMessageUtils;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.common.ToastUtils;
import sg.bigo.log.LogDelegate;

final class PinSendCallback implements PinCodeListener {
    final SignUpPhoneProcess process;
    final Country country;
    final String normalizedPhone;
    final String rawPhone;

    PinSendCallback(SignUpPhoneProcess process, final Country country, final String normalizedPhone, final String rawPhone) {
        this.process = process;
        this.country = country;
        this.normalizedPhone = normalizedPhone;
        this.rawPhone = rawPhone;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    @Override
    public final void onSuccess(final String template, final int channelCode, final long timeStamp,
            final String errorCode) throws RemoteException {
        // Counts every successful send, whatever the operation.
        LoginStatReporter.getInstance().incrementSmsSend();
        this.process.activity.hideProgress();

        LogDelegate.debug("FillPhoneProcess", "get pin code success, SMS template:" + template
                + ", c_code:" + channelCode);

        final int operation = this.process.activity.getOperation();
        if (2 == operation) {
            // The same five extra keys are set in onFailure; keep both sets in step.
            Intent intent = new Intent(this.process.activity, ForgetPasswordActivity.class);
            intent.putExtra("extra_country_code", this.process.country.code);
            intent.putExtra("extra_country_prefix", this.process.country.prefix);
            intent.putExtra("extra_phone", this.normalizedPhone);
            intent.putExtra("extra_pin_code_data", template);
            intent.putExtra("extra_pin_code_channelCode", channelCode);
            this.process.activity.startActivity(intent);
        }

        if (operation == 2) {
            this.process.activity.finish();
        }
    }

    @Override
    public final void onFailure(final int errCode) throws RemoteException {
        LogDelegate.debug("FillPhoneProcess", "get pin code failed " + errCode);

        this.process.activity.hideProgress();
        // Every code except 522 is a failure. Code 522 gets a toast and the same navigation as a
        // success, with a null template and channel code 0 since none came back.
        final boolean sendFailed = errCode != 522;
        if (sendFailed) {
            this.process.activity.showCommonAlert(0, ErrorMessageUtils.getErrorMessage(this.process.activity, errCode), null);

            Property property = new Property();
            property.putString("SignUpFail", String.valueOf(errCode));
            HiidoSDK.getInstance().reportEvent(IdStat.cachedId, "SignupFailNotReceivePIN", null, property);

            if (errCode == 422) {
                this.process.activity.setValidateInputTipsVisible(true);
            }
        } else {
            ToastUtils.showToastWithDuration(this.process.activity.getString(R.string.pin_already_sent, this.normalizedPhone), Toast.LENGTH_LONG);

            final int operation = this.process.activity.getOperation();
            if (2 == operation) {
                Intent intent = new Intent(this.process.activity, ForgetPasswordActivity.class);
                intent.putExtra("extra_country_code", this.process.country.code);
                intent.putExtra("extra_country_prefix", this.process.country.prefix);
                intent.putExtra("extra_phone", this.normalizedPhone);
                intent.putExtra("extra_pin_code_data", (String) null);
                intent.putExtra("extra_pin_code_channelCode", 0);
                this.process.activity.startActivity(intent);
            }

            if (operation == 2) {
                this.process.activity.finish();
            }
        }
    }

}
