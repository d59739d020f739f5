/*
 * Broadcast receiver that, on each broadcast, refreshes the uploader's networkAvailable flag from
 * the device's connectivity. When a connection is present, it schedules a task that calls trySend.
 */
package sg.bigo.sdk.blivestat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sg.bigo.sdk.blivestat.log.Log2;
import sg.bigo.sdk.blivestat.util.DebugLog;
import sg.bigo.sdk.blivestat.util.DeviceUtils;

final class NetworkChangeReceiver extends BroadcastReceiver {
    final StatUploader sender;

    NetworkChangeReceiver(StatUploader sender) {
        this.sender = sender;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Connectivity is checked with the sender's own context, not the broadcast's, and the
        // intent's contents are not read.
        sender.networkAvailable = DeviceUtils.isNetworkConnected(sender.context);
        DebugLog.logDebug("network changed: " + sender.networkAvailable);
        if (sender.networkAvailable) {
            TaskScheduler.schedule(new ReceiverRetryTask(this));
        } else {
            Log2.error("BLiveStatisSDK", "NetWork is unavailable");
        }
    }
}
