package com.eldatia.share.proto;

import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

/**
 * Background step of the first connection to YYService: reads the advertising id (a blocking call
 * that must not run on the main thread) and hands it to the service, which tags its uploads with
 * it (YYClientAidl.setDeviceId).
 */
final class UploadSessionIdTask implements Runnable {
    UploadSessionIdTask() {
    }

    @Override
    public final void run() {
        String id = null;
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.getContext());
            if (info != null) {
                id = info.getId();
            }
        } catch (Throwable e) {
            LogDelegate.warnWithThrowable("YYGlobals", "read advertising id failed", e);
        }
        // A null or empty id is never pushed.
        if (!TextUtils.isEmpty(id)) {
            YYGlobals.pushProcessName(id);
        }
    }
}
