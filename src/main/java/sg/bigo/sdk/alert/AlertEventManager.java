/*
 * Builds a JSON alert from a NetEventLog and hands it to HttpReporter. report drops the event when
 * reporting is disabled or the network is unavailable; otherwise it posts an UploadTask to the
 * daemon handler, which calls composeAlertJson on that thread. The enabled flag is checked only
 * when report runs, so tasks already posted still upload after setEnabled(false).
 */
package sg.bigo.sdk.alert;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.report.NetEventLog;
import sg.bigo.svcapi.util.BigoHandlers;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class AlertEventManager {
    private final String tag;
    private Context context;
    /**
     * Set to 70 by the constructor and never changed here; it is the JSON appid when service is
     * null, and the app id that UploadTask passes to HttpReporter.
     */
    int defaultAppId;
    private boolean enabled;
    private ServiceConfig service;
    private String version;

    public AlertEventManager(Context context, ServiceConfig serviceConfig, int serviceImplVersion) {
        this.tag = "HttpAlertEventManager";
        this.context = context;
        this.service = serviceConfig;
        this.version = String.valueOf(serviceImplVersion);
        this.defaultAppId = 70;
        this.enabled = true;
    }

    public final void setEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    public final void report(NetEventLog netEventLog) {
        if (this.enabled && SystemPropUtil.isNetworkAvailable(this.context)) {
            BigoHandlers.getDaemonHandler().post(new UploadTask(this, netEventLog));
        }
    }

    final String composeAlertJson(NetEventLog netEventLog) {
        try {
            JSONObject json = new JSONObject();
            int retryTimes = this.service != null ? this.service.getUid() : 0;
            int timeout = this.service != null ? this.service.getAppId() : this.defaultAppId;
            // The mask widens the int uid to an unsigned 32-bit long, so -1 becomes 4294967295;
            // with no ServiceConfig the uid is 0.
            long uid = ((long) retryTimes) & 4294967295L;
            int appId;
            // A non-positive app id, such as 0 from the service, falls back to 14.
            if (timeout > 0) {
                appId = timeout;
            } else {
                appId = 14;
            }

            json.put("uid", uid);
            json.put("appid", appId);
            json.put("seqid", ((long) netEventLog.retryCount) & 4294967295L);
            json.put("event_type", netEventLog.resultCode);
            json.put("error_type", netEventLog.recvCount);
            json.put("error_code", netEventLog.netType);
            json.put("uri", netEventLog.sendCount);
            json.put("version", this.version);
            json.put("phone", netEventLog.errorMessage != null ? netEventLog.errorMessage : "");
            json.put("network_type", SystemPropUtil.getNetworkType(this.context));
            json.put("payload", "");
            String deviceId;
            // device_id prefers the event host, then the service language, else an empty string.
            if (netEventLog.host != null) {
                deviceId = netEventLog.host;
            } else {
                deviceId = this.service != null ? this.service.getLang() : "";
            }
            json.put("device_id", deviceId);
            json.put("platform", 2);
            if (!TextUtils.isEmpty(netEventLog.details)) {
                json.put("extra", netEventLog.details);
            }
            return json.toString();
        } catch (Exception e) {
            LogDelegate.warnWithThrowable("HttpAlertEventManager", "compose alert string failed", e);
            return null;
        }
    }
}
