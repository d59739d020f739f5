package com.eldatia.share.ui.user.loginregister.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pulls a six-digit code from SMS_RETRIEVED broadcasts and hands it to the new-API manager's
 * listener.
 */
final class NewApiSmsReceiver extends BroadcastReceiver {

    final SmsPinCodeForNewApiManager manager;

    NewApiSmsReceiver(SmsPinCodeForNewApiManager smsPinCodeForNewApiManager) {
        super();
        manager = smsPinCodeForNewApiManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        // Drops broadcasts once a PIN was accepted or after ON_DESTROY cleared the listener.
        if (manager.listener == null || manager.pinReceived) {
            return;
        }

        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                // Assumes the status extra is present; without it getStatusCode throws.
                Status status = (Status) bundle.get(SmsRetriever.EXTRA_STATUS);

                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        String message = (String) bundle.get(SmsRetriever.EXTRA_SMS_MESSAGE);

                        String otp = null;
                        // Messages without the brand name give a null otp, which the listener
                        // still receives.
                        if(message.contains("Masala")) {
                            // Takes the first run of six digits, e.g. "Masala code 123456 ref
                            // 9876543" gives "123456".
                            Pattern pattern = Pattern.compile("\\d{6}");
                            Matcher m = pattern.matcher(message);
                            if (m.find()) {
                                otp = m.group(0);
                                manager.autoFilled = true;
                            }
                        } else {
                            otp = null;
                        }

                        // The sender address is not available from this API, so null is passed.
                        if (manager.listener.onGetAndSetPinFromSmsForNewAPI(otp ,null)) {
                            manager.pinReceived = true;
                        }

                        break;
                    case CommonStatusCodes.TIMEOUT:
                        // On timeout, later broadcasts are processed again.
                        manager.pinReceived = false;
                        break;
                }
            }

        }

    }
}
