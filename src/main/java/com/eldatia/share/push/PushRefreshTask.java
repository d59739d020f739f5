/*
 * Runnable that reports notification status through NotificationChecker, using the context
 * captured at construction.
 */
package com.eldatia.share.push;

import android.content.Context;

final class PushRefreshTask implements Runnable {

    final Context context;

    PushRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        NotificationChecker.reportNotificationStatus(context);
    }
}
