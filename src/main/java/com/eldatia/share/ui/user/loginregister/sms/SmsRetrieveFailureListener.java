package com.eldatia.share.ui.user.loginregister.sms;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Retriever start failures are ignored, so no PIN arrives by this path and the legacy path is left
 * to supply one.
 */
final class SmsRetrieveFailureListener implements OnFailureListener {
    final SmsPinCodeForNewApiManager manager;

    SmsRetrieveFailureListener(SmsPinCodeForNewApiManager smsPinCodeForNewApiManager) {
        manager = smsPinCodeForNewApiManager;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
    }
}
