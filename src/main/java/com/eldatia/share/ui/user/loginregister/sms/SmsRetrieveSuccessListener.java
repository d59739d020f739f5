package com.eldatia.share.ui.user.loginregister.sms;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Nothing is done on start; the code arrives later through NewApiSmsReceiver.
 */
final class SmsRetrieveSuccessListener implements OnSuccessListener {
    final SmsPinCodeForNewApiManager manager;

    SmsRetrieveSuccessListener(SmsPinCodeForNewApiManager smsPinCodeForNewApiManager) {
        manager = smsPinCodeForNewApiManager;
    }

    @Override
    public final void onSuccess(Object result) {
    }
}
