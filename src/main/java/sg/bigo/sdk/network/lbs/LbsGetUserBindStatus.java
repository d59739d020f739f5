/*
 * Asks whether a phone number is registered and has a password set, and passes the answer to a
 * BundleListener. onResult sends a PGetUserBindStatusReq with the phone, the app id and the device
 * id from DeviceIdManager, recording it under URI 1062401. UserBindStatusCallback routes the reply
 * to handleGetUserBindStatusRes. A 200 reply becomes result code 0 with the two flags. Any other
 * code is passed through with both flags false and, except for 530 and 531, is also reported as a
 * NetEventLog. doWork reports code 13, and onTimeout marks the URI failed and files a timeout
 * event.
 */
package sg.bigo.sdk.network.lbs;

import android.content.Context;
import android.os.Bundle;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.account.pcs.PGetUserBindStatusReq;
import sg.bigo.sdk.network.account.pcs.PGetUserBindStatusRes;
import sg.bigo.sdk.network.lbs2.NetTask;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.sdk.network.util.DeviceIdManager;
import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.report.NetEventLog;
import sg.bigo.svcapi.report.ReportObserver;

public final class LbsGetUserBindStatus extends NetTask {

    private int appId;
    private BundleListener callback;
    private ServiceConfig linkdCallback;
    private long phone;

    /**
     * The argument order differs from the other tasks in this package: the ServiceConfig comes
     * before the ReportObserver.
     */
    public LbsGetUserBindStatus(String name, Context options, LbsManager manager, ServiceConfig preference, ReportObserver listener, long phone, int appId, BundleListener callback) {
        super(name, options, manager, listener);
        this.linkdCallback = preference;
        this.phone = phone;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public boolean isSameTask(Object o) {
        return o instanceof LbsGetUserBindStatus;
    }

    @Override
    protected int onResult() {
        LogDelegate.verbose("LbsGetUserBindStatus", "LbsGetUserBindStatus.doExecute");
        PGetUserBindStatusReq req = new PGetUserBindStatusReq();
        req.telNo = this.phone;
        req.seqId = this.netManager.nextSeqId();
        req.appId = this.appId;
        // The device id is looked up when the request is sent, so the current value is used each
        // time onResult runs.
        req.deviceId = DeviceIdManager.getDeviceId(this.context);
        LogDelegate.debug("LbsGetUserBindStatus", "LbsGetUserBindStatus=" + req.toString());
        SessionStatManager.getInstance().markProtoStart(this.name, true, 1062401);
        ProtoStatManager2.getInstance().markRequest(1062401, this);
        this.netManager.send(req, new UserBindStatusCallback(this));
        return 0;
    }

    @Override
    public void doWork() {
        LogDelegate.error("LbsGetUserBindStatus", "LbsGetUserBindStatus.onFailed");
        // This path uses the phone number the task was built with, and reports both flags as
        // false.
        notifyResult(13, this.phone, false, false);
    }

    @Override
    public void onTimeout() {
        ProtoStatManager2.getInstance().markFailed(1062401, this);
        NetEventLog eventLog = new NetEventLog();
        eventLog.resultCode = 7;
        eventLog.recvCount = 1;
        eventLog.sendCount = 1062401;
        eventLog.netType = 0;
        eventLog.errorMessage = String.valueOf(this.phone);
        eventLog.recordIp(this.netManager.getConnectInfo());
        eventLog.recordPassTime(this.netManager.getConnectedDuration());
        eventLog.recordEventTime(this.startTime);
        this.listener.onReport(eventLog);
    }

    /**
     * Always puts all four keys; does nothing when no listener was supplied.
     */
    void notifyResult(int resCode, long telNo, boolean userRegistered, boolean userPasswordSet) {
        if (this.callback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("result_code", resCode);
            bundle.putLong("phone_number", telNo);
            bundle.putBoolean("user_registered", userRegistered);
            bundle.putBoolean("user_password_set", userPasswordSet);
            this.callback.handleBundle(bundle);
        }
    }

    void handleGetUserBindStatusRes(PGetUserBindStatusRes res) {
        LogDelegate.info("LbsGetUserBindStatus", "handleGetUserBindStatusRes res:" + res.toString());
        if (res.resCode == 200) {
            // Success is reported as 0 and carries the telNo from the reply, not this.phone.
            notifyResult(0, res.telNo, res.registerFlag, res.setPasswordFlag);
            return;
        }
        LogDelegate.error("LbsGetUserBindStatus", "lbs get user bind status fail: " + res.resCode);
        // Failures also use the reply's telNo and set both flags to false, whatever the reply
        // held.
        notifyResult(res.resCode, res.telNo, false, false);
        // 530 and 531 reach only the listener. Every other non-200 code, e.g. 500, also produces a
        // NetEventLog with recvCount 2 and the code in netType.
        if (res.resCode != 530 && res.resCode != 531) {
            NetEventLog eventLog = new NetEventLog();
            eventLog.resultCode = 7;
            eventLog.recvCount = 2;
            eventLog.sendCount = 1062401;
            eventLog.netType = res.resCode;
            eventLog.errorMessage = String.valueOf(res.telNo);
            eventLog.recordIp(this.netManager.getConnectInfo());
            this.listener.onReport(eventLog);
        }
    }
}
