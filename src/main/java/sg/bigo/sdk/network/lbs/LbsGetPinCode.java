/*
 * Asks the server to send a PIN code to a phone number and passes the server's answer to a
 * BundleListener. onResult fills a PSendPINCodeReq from the constructor fields and from the device
 * language and extra info, records the request under URI 256001, and sends it with a
 * PinCodeCallback. That callback hands the reply to handleGetPinCodeRes. A 200 reply becomes
 * result code 0 with template, channel code, request id and gateway. Any other code is passed
 * through, and most failure codes also produce a NetEventLog. doWork reports code 13 with empty
 * extras, and onTimeout marks the URI failed and files a timeout event.
 */
package sg.bigo.sdk.network.lbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.account.pcs.PBindStatusExtRes;
import sg.bigo.sdk.network.account.pcs.PSendPINCodeReq;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.sdk.network.lbs2.NetTask;
import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.util.SystemPropUtil;
import sg.bigo.svcapi.report.NetEventLog;
import sg.bigo.svcapi.report.ReportObserver;

public final class LbsGetPinCode extends NetTask {
    private String appId;
    private String appKey;
    private BundleListener callback;
    private int channel;
    @SuppressLint("SupportAnnotationUsage")
    private byte gatewayType;
    private long phone;

    /**
     * Only its getLang() string is read, turned into bytes for the request's deviceToken.
     */
    private ServiceConfig pinType;
    /**
     * Sent as the request's uid. The shown code sets it to 0 in the constructor and never changes
     * it.
     */
    private int retryCount;
    /**
     * Bit flags chosen by the caller. LbsManager passes either a mix of the bits 1, 8, 16 and 32,
     * or the fixed value 5.
     */
    private int smsFlags;


    @SuppressLint({"SupportAnnotationUsage"})
    public LbsGetPinCode(String name, Context options, LbsManager item, ReportObserver listener, BundleListener handler, String appId, String appKey, long phone, ServiceConfig pinType, int flag, int bitFlag, byte businessType) {
        super(name, options, item, listener);
        this.appId = appId;
        this.appKey = appKey;
        this.callback = handler;
        this.phone = phone;
        this.pinType = pinType;
        this.channel = flag;
        this.smsFlags = bitFlag;
        this.gatewayType = businessType;
        this.retryCount = 0;
    }

    @Override
    public boolean isSameTask(Object o) {
        return o instanceof LbsGetPinCode;
    }

    @Override
    protected int onResult() {
        LogDelegate.verbose("LbsGetPinCode", "LbsGetPinCode.doExecute");
        PSendPINCodeReq req = new PSendPINCodeReq();
        req.deviceId = this.appId;
        req.appVersion = this.appKey;
        req.telNo = this.phone;
        // The language code, and below it the extra info, are read from the Context when the
        // request is sent, not when the task is built.
        req.lang = SystemPropUtil.getLanguageCode(this.context);
        req.seqId = this.netManager.nextSeqId();
        req.deviceToken = this.pinType.getLang().getBytes();
        req.flag = this.channel;
        req.bitFlag = this.smsFlags;
        req.businessType = this.gatewayType;
        req.extraInfo = String.valueOf(SystemPropUtil.getExtraInfo(this.context));
        req.uid = this.retryCount;
        LogDelegate.verbose("LbsGetPinCode", "LbsGetPinCode.doExecute, req:" + req);
        // Both statistics managers record the start under 256001. PinCodeCallback.onResponse
        // closes the ProtoStatManager2 entry with markResponse, and onTimeout here closes it with
        // markFailed.
        SessionStatManager.getInstance().markProtoStart(this.name, true, 256001);
        ProtoStatManager2.getInstance().markRequest(256001, this);
        RequestCallback<PBindStatusExtRes> callback = new PinCodeCallback(this);
        this.netManager.send(req, callback);
        return 0;
    }

    @Override
    public void doWork() {
        LogDelegate.error("LbsGetPinCode", "LbsGetPinCode.onFailed");
        // The failure path fills the extras with null, 0 and 0, so the listener gets the same five
        // keys on every path.
        notifyResult(13, null, (short) 0, 0, null);
    }

    @Override
    public void onTimeout() {
        ProtoStatManager2.getInstance().markFailed(256001, this);
        NetEventLog eventLog = new NetEventLog();
        eventLog.resultCode = 7;
        eventLog.recvCount = 1;
        eventLog.sendCount = 256001;
        eventLog.netType = 0;
        eventLog.errorMessage = String.valueOf(this.phone);
        eventLog.recordIp(this.netManager.getConnectInfo());
        eventLog.recordPassTime(this.netManager.getConnectedDuration());
        eventLog.recordEventTime(this.startTime);
        this.listener.onReport(eventLog);
    }

    /**
     * Every key is put, even when its value is null or zero; nothing is sent if no listener was
     * given.
     */
    void notifyResult(int result, String sms_template, short channel_code, long reqid, String gateway) {
        if (this.callback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("result_code", result);
            bundle.putString("sms_template", sms_template);
            bundle.putShort("channel_code", channel_code);
            bundle.putLong("reqid", reqid);
            bundle.putString("gateway", gateway);
            this.callback.handleBundle(bundle);
        }
    }

    void handleGetPinCodeRes(PBindStatusExtRes res) {
        if (res.resCode == 200) {
            LogDelegate.info("LbsGetPinCode", "LbsGetPinCode, sms template=" + res.appSecret);
            // On success the reply's fields are mapped: appSecret to sms_template,
            // defaultLbsVersion to channel_code, proxyTimestamp to reqid and nickName to gateway.
            notifyResult(0, res.appSecret, res.defaultLbsVersion, res.proxyTimestamp, res.nickName);
            return;
        }
        LogDelegate.error("LbsGetPinCode", "LbsGetPinCode failed, resCode:" + res.resCode);
        notifyResult(res.resCode, null, (short) 0, 0, null);
        // The listener is told first. An event log follows only for codes other than 522, 11000
        // and 11001, so e.g. 500 is reported but 522 is not.
        if (res.resCode != 522 && res.resCode != 11000 && res.resCode != 11001) {
            NetEventLog eventLog = new NetEventLog();
            eventLog.resultCode = 7;
            // recvCount 2 differs from the 1 used by onTimeout, and netType holds the server's
            // code.
            eventLog.recvCount = 2;
            eventLog.sendCount = 256001;
            eventLog.netType = res.resCode;
            eventLog.errorMessage = String.valueOf(res.cookie);
            eventLog.recordIp(this.netManager.getConnectInfo());
            this.listener.onReport(eventLog);
        }
    }
}
