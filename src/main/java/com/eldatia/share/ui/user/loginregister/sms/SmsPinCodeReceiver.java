package com.eldatia.share.ui.user.loginregister.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

/**
 * Joins every PDU of an SMS_RECEIVED broadcast into one body and passes it to the manager's
 * listener.
 */
final class SmsPinCodeReceiver extends BroadcastReceiver {

    final SmsPinCodeManager manager;

    SmsPinCodeReceiver(SmsPinCodeManager smsPinCodeManager) {
        super();
        manager = smsPinCodeManager;
    }

    @Override
    public final void onReceive(Context context,
                                Intent intent) {
        // Marked before parsing so the content observer skips its inbox query while this broadcast
        // is handled; it is reset on every failure path.
        manager.pinReceived = true;
        Bundle bundle = intent.getExtras();
        SmsMessage[] messages;
        String from = "";
        if (bundle != null) {
            Object[] pdus = (Object[]) bundle.get("pdus");
            if (pdus == null || pdus.length == 0) {
                manager.pinReceived = false;
                return;
            }
            messages = new SmsMessage[pdus.length];
            final StringBuilder fullMessage = new StringBuilder();

            try {
                for (int hi = 0; hi < pdus.length; hi++) {
                    messages[hi] = SmsMessage.createFromPdu((byte[]) pdus[hi]);

                    String msg = messages[hi].getMessageBody();
                    // For multipart messages the sender of the last PDU is kept; a null address
                    // becomes an empty string.
                    from = messages[hi].getOriginatingAddress();
                    if (from == null) {
                        from = "";
                    }
                    // Skips empty parts so a part without a body adds nothing to the joined text.
                    if (!TextUtils.isEmpty(msg)) {
                        fullMessage.append(msg);
                    }
                }
            } catch (OutOfMemoryError e) {
                // Any parse failure abandons the whole message and lets the observer try again.
                manager.pinReceived = false;
                e.printStackTrace();
                return;
            } catch (Exception e) {
                manager.pinReceived = false;
                e.printStackTrace();
                return;

            }

            String bodyText = fullMessage.toString();
            if (manager.listener != null) {
                // The receive time is the local clock, not the time in the PDU.
                manager.listener.onGetAndSetPinFromSms(bodyText, System.currentTimeMillis(), from);
            }
        }
    }
}
