/*
 * Records the api's start time and sends a run report with the root flag and, when readable, the
 * current Wi-Fi BSSID, SSID and signal strength.
 */
package com.yy.hiidostatis.defs;

import android.net.wifi.WifiInfo;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.inner.util.DeviceUtil;

final class RunReportTask
	implements Runnable
{
    final StatisApi api;
    final long userId;
    
    RunReportTask(final StatisApi api, final long userId) {
        this.api = api;
        this.userId = userId;
    }
    
    @Override
    public final void run() {
        // CrashReportTask and DurationReportTask subtract this start time to get elapsed time.
        // While it is null, they leave those fields out.
        this.api.startTime = System.currentTimeMillis();
        final StatisContent to = new StatisContent();
        to.put("uid", userId);
        to.put("rot", DeviceUtil.isRooted() ? 1 : 0);
        WifiInfo wifiInfo;
        // When no Wi-Fi info is available, the three wireless fields are simply omitted.
        if ((wifiInfo = DeviceUtil.getWifiInfo(this.api.context)) != null) {
            to.put("bssid", wifiInfo.getBSSID());
            to.put("ssid", wifiInfo.getSSID());
            to.put("rssi", wifiInfo.getRssi());
        }
        this.api.reportAct(Act.MBSDK_RUN, to, true, true, true);
    }
}
