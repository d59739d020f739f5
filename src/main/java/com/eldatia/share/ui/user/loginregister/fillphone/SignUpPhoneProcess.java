/*
 * Concrete phone-entry process for FillPhoneNumberActivity2. Clicks on the resend and next buttons
 * strip separators from the typed number and go through sendVerifyCode. In operation 2,
 * requestPinCode then checks the number with PinCodeRequester.requestLbs and PhoneCheckCallback,
 * which drives the rest of the PIN flow. The already-have-account button opens LoginByAllActivity
 * and closes this screen.
 */
package com.eldatia.share.ui.user.loginregister.fillphone;

import android.content.Intent;
import android.view.View;

import com.eldatia.share.R;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.stat.HiidoReporter;
import com.eldatia.share.stat.PostReporter;
import com.eldatia.share.ui.user.location.Country;
import com.eldatia.share.ui.user.loginregister.FillPhoneNumberActivity2;
import com.eldatia.share.ui.user.loginregister.LoginByAllActivity;
import com.eldatia.share.ui.user.loginregister.PinCodeRequester;
import com.eldatia.share.ui.user.loginregister.stats.LoginStatReporter;

import java.util.regex.Pattern;

import sg.bigo.common.PhoneNumUtils;

public final class SignUpPhoneProcess extends BaseFillPhoneProcess {
    private boolean submitting = false;
    /**
     * Fixed at 6 here; updateNextButton requires a PIN of exactly this length.
     */
    private int pinLength = 6;
    private long lastRequestTime = 0L;
    private int retryCount = 0;
    private boolean autoDetect = false;

    private final Pattern phonePattern = Pattern.compile("\\(\\\\d\\{\\d+\\}\\)");

    public SignUpPhoneProcess(FillPhoneNumberActivity2 activity, FillPhoneNumberActivity2.FillPhoneViews viewHolder) {
        super(activity, viewHolder);
        autoDetect = false;
    }

    @Override
    public final void onOperationChanged(final int operation) {
        // Only operation 2 changes the title; any other value leaves it as it is.
        if (2 == operation) {
            viewHolder.titleView.setText(R.string.foget_password_title);
        }
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
        case R.id.btn_resend_click:   // resend PIN code
            // Resend skips the PostReporter event and leaves the input tips as they are.
            sendVerifyCode(PhoneNumUtils.stripSeparators(this.viewHolder.phoneEdit.getText().toString().trim()));
            break;
        case R.id.other_next:
        case R.id.sign_next:
            // Sent before validation, so it counts clicks even when the number is then rejected.
            PostReporter.getInstance(602, PostReporter.class)
                    .with("login_src", PostReporter.getCode())
                    .reportWithCommonData();

            // Hides earlier tips; sendVerifyCode shows them again if the number is invalid.
            this.activity.setValidateInputTipsVisible(false);
            // send PIN code
            sendVerifyCode(PhoneNumUtils.stripSeparators(this.viewHolder.phoneEdit.getText().toString().trim()));
            break;
        case R.id.already_have_account_login:
            // to login page
            LoginStatReporter.getInstance().reportAction(59);
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_SignUp_Fir_Click_Have_Account", null);

            Intent intent = new Intent();
            intent.setClass(activity, LoginByAllActivity.class);
            this.activity.startActivity(intent);
            this.activity.finish();
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    @Override
    final void requestPinCode(final String normalizedPhone, final String rawPhone) {
        // Only operation 2 is handled; in any other operation a valid number reaches here and no
        // request is made.
        if (2 == activity.getOperation()) {

            LoginStatReporter.getInstance().setMobileNum(normalizedPhone);

            // check phone number registered when forget password
            final Country country = this.country;

            try {
                PinCodeRequester.requestLbs(PhoneNumUtils.toLong(normalizedPhone),
                        new PhoneCheckCallback(this, country, normalizedPhone, rawPhone));
            } catch (YYServiceUnboundException e) {
                // With the service unbound the error is only printed, and the analytics event
                // below is still sent.
                e.printStackTrace();
            }

            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "BL_SignUp_Fir_Click_SendCode", null);
        }
    }

    @Override
    final int getPinLength() {
        return this.pinLength;
    }

}
