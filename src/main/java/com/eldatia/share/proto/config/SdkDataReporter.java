/*
 * Starts a background log upload when run, tagging it with the network type read from the
 * application context and with the current cookie.
 */
package com.eldatia.share.proto.config;

import android.content.Context;

import com.eldatia.share.utils.ChannelUtils;
import sg.bigo.framework.log.LogUploader;
import sg.bigo.svcapi.NetworkInfo2;

final class SdkDataReporter implements Runnable {
    final SDKUserData userData;
    final Context context;

    SdkDataReporter(SDKUserData userData, Context context) {
        this.userData = userData;
        this.context = context;
    }

    @Override
    public final void run() {
        // The application context must implement NetworkInfo2; otherwise this cast throws
        // ClassCastException.
        int channel = ((NetworkInfo2) context.getApplicationContext()).getNetworkType();
        byte[] cookie = null;

        try {
            // A failure to fetch the cookie is swallowed, and the upload goes ahead with a null
            // cookie.
            cookie = ConfigServiceProxy.getCookie();
        } catch (Exception e) {
        }

        LogUploader.sendLogsInBackground(context, 9, String.valueOf
                (channel), cookie, 70, ChannelUtils.getChannel(), null, null, null, 1);
    }
}
