/*
 * Broadcast receiver that ignores the intent's contents and, on every delivery, has its
 * LinkdConnectionMonitor read the current connection state and notify listeners.
 */
package com.eldatia.share.proto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LinkdConnReceiver extends BroadcastReceiver {

    final LinkdConnectionMonitor monitor;

    LinkdConnReceiver(LinkdConnectionMonitor linkdConnectionMonitor) {
        super();
        monitor = linkdConnectionMonitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        monitor.dispatchConnStat();
    }
}
