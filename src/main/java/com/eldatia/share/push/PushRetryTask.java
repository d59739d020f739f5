/*
 * Runnable that reports notification status through NotificationChecker with its stored context
 * each time it runs.
 */
package com.eldatia.share.push;

import android.content.Context;

final class PushRetryTask implements Runnable {

    final Context context;

    PushRetryTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        NotificationChecker.reportNotificationStatus(context);
    }
}
