/*
 * Runs on the daemon handler to build the JSON for one NetEventLog and upload it, skipping the
 * upload when composeAlertJson returned null or an empty string.
 */
package sg.bigo.sdk.alert;

import android.text.TextUtils;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.report.NetEventLog;

final class UploadTask implements Runnable {
    final NetEventLog event;
    final AlertEventManager manager;

    UploadTask(AlertEventManager alertEventManager, NetEventLog netEventLog) {
        this.manager = alertEventManager;
        this.event = netEventLog;
    }

    @Override
    public final void run() {
        String json = this.manager.composeAlertJson(this.event);
        if (!TextUtils.isEmpty(json)) {
            // The header always uses defaultAppId, which can differ from the appid inside the JSON
            // when a ServiceConfig is present.
            HttpReporter.report(json, this.manager.defaultAppId);
            LogDelegate.warn("HttpAlertEventManager", "uploadAlertInfo:" + json);
        }
    }
}
