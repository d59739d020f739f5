/*
 * Serves the binder calls that decide when to push the collected client info to the server, and
 * builds the push request. Each entry point first refreshes the collector, then applies its own
 * gate on the stored last report time and the collector's change check. tryReportClientInfo needs
 * a valid protocol manager, 300 s since the last report and a change. checkReportClientInfo
 * reports after an hour or on any change. reportClientInfo clears the report time to force a
 * report. The request goes out with a ReportCallback, which saves the snapshot and report time
 * when the server answers.
 */
package com.eldatia.share.statics;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.eldatia.share.proto.protocol.PushClientInfoAll;
import com.eldatia.share.utils.DeviceInfoUtils;
import com.eldatia.share.utils.HandlerThreads;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.report.ReportObserver;

public final class ClientInfoManager extends ClientInfoService.Stub {
    /**
     * Package-visible because ReportCallback reads collector and context after a response.
     */
    ClientInfoCollector collector;
    Context context;
    private Handler handler;
    private ProtocolManager protocolManager;
    private ReportObserver reportScheduler;
    private ServiceConfig serviceConfig;

    public ClientInfoManager(Context context, ServiceConfig serviceConfig, ProtocolManager protocolManager, ReportObserver reportObserver) {
        this.context = context;
        this.serviceConfig = serviceConfig;
        this.protocolManager = protocolManager;
        this.handler = HandlerThreads.getReqHandler();
        this.reportScheduler = reportObserver;
        this.collector = new ClientInfoCollector(context, this.serviceConfig);
    }

    @Override
    public final boolean tryReportClientInfo() throws RemoteException {
        // While the protocol manager is not valid, nothing is collected or sent and the call
        // returns false.
        if (this.protocolManager.isValid()) {
            long currentTimeMillis = System.currentTimeMillis();
            this.collector.collectClientInfo();
            long lastReportTime = this.collector.getLastReportTime();
            // The elapsed time is in seconds. It becomes negative if the clock moved back, and
            // that case is treated like enough time having passed.
            long elapsedSeconds = (currentTimeMillis - lastReportTime) / 1000;
            // A last report time of 0 reports at once, whatever changed. Otherwise both conditions
            // must hold: 200 s with a change gives false, 400 s with a change gives true, and 400
            // s with no change gives false. hasChanged is only evaluated once the time gate
            // passes.
            if (lastReportTime == 0 || ((elapsedSeconds >= 300 || elapsedSeconds < 0) && this.collector.hasChanged())) {
                reportClientInfoAll();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void checkReportClientInfo() {
        LogDelegate.debug("ClientInfoManager", "checkReportClientInfo()");
        this.collector.collectClientInfo();
        boolean shouldReport;
        long currentTimeMillis = System.currentTimeMillis();
        long lastReportTime = this.collector.getLastReportTime();
        // Math.abs makes a clock set back by an hour count the same as an hour passing.
        long elapsedSeconds = Math.abs(currentTimeMillis - lastReportTime) / 1000;
        // Unlike tryReportClientInfo, here any change reports at once, and an hour forces a report
        // even with no change.
        if (lastReportTime == 0 || elapsedSeconds >= TimeUnit.HOURS.toSeconds(1) || this.collector.hasChanged()) {
            shouldReport = true;
        } else {
            shouldReport = false;
        }
        if (shouldReport) {
            reportClientInfoAll();
        }
    }

    @Override
    public final void reportClientInfo() throws RemoteException {
        DeviceInfoUtils.resetCachedValues();
        // Setting the last report time to 0 makes the following check report unconditionally.
        this.collector.setLastReportTime(0);
        checkReportClientInfo();
    }

    /**
     * Builds the request from currentInfo. The uid, login type, version code, net type and client
     * ip entries are parsed as numbers, so they must hold numeric strings. Optional entries are
     * copied only when present; otherwise the request keeps its field defaults.
     */
    private void reportClientInfoAll() {
        LogDelegate.debug("ClientInfoManager", "reportClientInfoAll()");
        int firstReportFlag;
        HashMap<String, String> currentInfo = this.collector.getCurrentInfo();
        PushClientInfoAll pushClientInfoAll = new PushClientInfoAll();
        pushClientInfoAll.uid = Integer.parseInt(currentInfo.get("client_info_key_myuid"));
        pushClientInfoAll.appId = this.serviceConfig.getAppId();
        // The report time is in seconds since the epoch, cast to int.
        pushClientInfoAll.reportTime = (int) (System.currentTimeMillis() / 1000);
        if (ClientInfoCollector.isNeedReportFirst(this.context)) {
            firstReportFlag = 1;
        } else {
            firstReportFlag = 0;
        }
        pushClientInfoAll.registerFirstReport = (byte) firstReportFlag;
        // The flag variable is reused here: deviceFirstReport stays 1 until a report has been
        // answered with resCode 0.
        if (this.collector.hasReportedDeviceIdAll()) {
            firstReportFlag = 0;
        } else {
            firstReportFlag = 1;
        }
        pushClientInfoAll.deviceFirstReport = (byte) firstReportFlag;
        pushClientInfoAll.protoVersion = 2;
        pushClientInfoAll.platform = 1;
        pushClientInfoAll.loginType = Byte.parseByte(currentInfo.get("client_info_key_loginType"));
        pushClientInfoAll.clientVersionCode = Integer.parseInt(currentInfo.get("client_info_key_client_version_code"));
        if (currentInfo.containsKey("client_info_key_android_id")) {
            pushClientInfoAll.androidId = currentInfo.get("client_info_key_android_id");
        }
        if (currentInfo.containsKey("client_info_key_advertise_id")) {
            pushClientInfoAll.advertisementId = currentInfo.get("client_info_key_advertise_id");
        }
        pushClientInfoAll.countryCode = currentInfo.get("client_info_key_country_code");
        pushClientInfoAll.language = currentInfo.get("client_info_key_language");
        pushClientInfoAll.model = currentInfo.get("client_info_key_model");
        pushClientInfoAll.osRom = currentInfo.get("client_info_key_os_rom");
        pushClientInfoAll.osVersion = currentInfo.get("client_info_key_os_version");
        pushClientInfoAll.channel = currentInfo.get("client_info_key_channel");
        pushClientInfoAll.deviceId = currentInfo.get("client_info_key_deviceId");
        if (currentInfo.containsKey("client_info_key_imei")) {
            pushClientInfoAll.imei = currentInfo.get("client_info_key_imei");
        }
        if (currentInfo.containsKey("client_info_key_loc_type")) {
            pushClientInfoAll.locType = Integer.parseInt(currentInfo.get("client_info_key_loc_type"));
        }
        pushClientInfoAll.netType = Byte.parseByte(currentInfo.get("client_info_key_net_type"));
        pushClientInfoAll.clientIp = Integer.parseInt(currentInfo.get("client_info_key_client_ip"));
        if (currentInfo.containsKey("client_info_key_latitude")) {
            pushClientInfoAll.latitude = Integer.parseInt(currentInfo.get("client_info_key_latitude"));
        }
        if (currentInfo.containsKey("client_info_key_longitude")) {
            pushClientInfoAll.longitude = Integer.parseInt(currentInfo.get("client_info_key_longitude"));
        }
        if (currentInfo.containsKey("client_info_key_wifi_mac")) {
            pushClientInfoAll.wifiMac = currentInfo.get("client_info_key_wifi_mac");
        }
        if (currentInfo.containsKey("client_info_key_wifi_ssid")) {
            pushClientInfoAll.wifiSsid = currentInfo.get("client_info_key_wifi_ssid");
        }
        if (currentInfo.containsKey("client_info_key_city_name")) {
            pushClientInfoAll.city = currentInfo.get("client_info_key_city_name");
        }
        if (currentInfo.containsKey("client_info_key_mcc")) {
            pushClientInfoAll.mcc = currentInfo.get("client_info_key_mcc");
        }
        if (currentInfo.containsKey("client_info_key_mnc")) {
            pushClientInfoAll.mnc = currentInfo.get("client_info_key_mnc");
        }
        if (currentInfo.containsKey("client_info_key_net_mcc")) {
            pushClientInfoAll.netMcc = currentInfo.get("client_info_key_net_mcc");
        }
        if (currentInfo.containsKey("client_info_key_net_mnc")) {
            pushClientInfoAll.netMnc = currentInfo.get("client_info_key_net_mnc");
        }
        LogDelegate.info("ClientInfoManager", "reportClientInfoAll(),req:" + pushClientInfoAll.toString());
        // The snapshot and report time change only in the callback's onResponse. After a timeout
        // or error, lastReportTime is unchanged and the next check may send again.
        this.protocolManager.send(pushClientInfoAll, new ReportCallback(this));
    }
}
