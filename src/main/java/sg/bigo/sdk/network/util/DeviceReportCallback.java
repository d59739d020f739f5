package sg.bigo.sdk.network.util;

import android.content.Context;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.devicecheck.DeviceCheckResponse;
import sg.bigo.svcapi.RequestCallback;

/**
 * Reply to the device check sent by DeviceIdManager.reportToLinkd. The report counts as sent once a
 * reply arrives; when the server accepts it (rescode 200) the device record is rebuilt and the
 * caller is told, so the link logs in again with the new id.
 */
final class DeviceReportCallback extends RequestCallback<DeviceCheckResponse> {
    private final Context context;
    private final DeviceIdManager.DoneCallback callback;

    DeviceReportCallback(Context context, DeviceIdManager.DoneCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResponse(DeviceCheckResponse response) {
        // Set before the rescode check, so any reply marks the report as sent, whether or not the
        // server accepted it. A timeout leaves the flag as it was.
        DeviceIdManager.reported = true;
        LogDelegate.info("DeviceId", "device check res=" + response.resCode + ", deviceId=" + response.deviceId);
        if (response.resCode == 200) {
            // The record is rebuilt before onDone so the login that follows uses the new id.
            DeviceIdManager.resetDeviceId(this.context);
            if (this.callback != null) {
                this.callback.onDone();
            }
        }
    }

    @Override
    public final void onTimeout() {
        LogDelegate.warn("DeviceId", "device check timeout");
    }
}
