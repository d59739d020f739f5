/*
 * Asks the server for a password salt by phone number, uid or user name, and passes the outcome to
 * a BundleListener as a Bundle. onResult builds a UidRegenerateRequest from the constructor fields
 * and sends it with a PasswdSaltCallback. That callback feeds the reply into
 * handleGetPasswdSaltRes, which turns it into a result_code plus the salt and new_salt byte
 * arrays. doWork sends result code 13 down the same notifyResult path. onTimeout only files a
 * NetEventLog with the report observer and does not notify the listener.
 */
package sg.bigo.sdk.network.lbs;

import android.content.Context;
import android.os.Bundle;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.account.pcs.LoginLbsRegenerateResponse;
import sg.bigo.sdk.network.account.pcs.UidRegenerateRequest;
import sg.bigo.sdk.network.lbs2.NetTask;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.RequestCallback;
import sg.bigo.svcapi.SendOptions;
import sg.bigo.svcapi.TimeoutConfig;
import sg.bigo.svcapi.report.NetEventLog;
import sg.bigo.svcapi.report.ReportObserver;

/**
 * 获取用户的Salt的Task
 *
 */
public final class LbsGetPasswdSalt extends NetTask {
    private String appId;
    private String deviceId;
    /**
     * Copied into the request's reGenerate flag each time onResult builds a request.
     */
    private boolean reGenerate;
    public long telNo;
    public int uid;
    public String userName;
    /**
     * Sent as the request's saltType. The constructor sets it to 0, but it is public, so a caller
     * can change it before onResult runs.
     */
    public int businessType;
    /**
     * 回调用于请求passwordsalt的接口
     */
    BundleListener callback;

    /**
     * Only stores the parameters; nothing is sent until onResult runs. handler may be null, in
     * which case the null checks drop every result.
     */
    public LbsGetPasswdSalt(String name, Context options, LbsManager item, ReportObserver listener, BundleListener handler, String appId, String deviceId, boolean bReGenerate, long telNo, int uid, String userName) {
        super(name, options, item, listener);
        this.appId = appId;
        this.deviceId = deviceId;
        this.reGenerate = bReGenerate;
        this.telNo = telNo;
        this.uid = uid;
        this.userName = userName;
        this.callback = handler;
        businessType = 0;
    }

    @Override
    public boolean isSameTask(Object o) {
        // Any other LbsGetPasswdSalt counts as the same task, whatever its phone number, uid or
        // user name, so the match depends only on the class.
        return o instanceof LbsGetPasswdSalt;
    }

    @Override
    protected int onResult() {
        LogDelegate.verbose("LbsGetPasswdSalt", "LbsGetPasswdSalt.doExecute");
        UidRegenerateRequest req = new UidRegenerateRequest();
        req.appId = this.appId;
        req.deviceId = this.deviceId;
        // A fresh sequence number is drawn from the manager on each call, so running onResult
        // again sends a different seqId.
        req.seqId = this.netManager.nextSeqId();
        req.reGenerate = this.reGenerate;
        req.telNo = this.telNo;
        req.uid = this.uid;
        req.userName = this.userName;
        req.saltType = this.businessType;
        LogDelegate.verbose("LbsGetPasswdSalt", "LbsGetPasswdSalt.doExecute, req:" + req.toString());
        // The protocol start is marked under this task's name before the send, so the statistics
        // start before any reply can arrive.
        SessionStatManager.getInstance().markProtoStart(this.name, true, UidRegenerateRequest.URI);
        SendOptions sendOpt = new SendOptions.Builder().setRetryCount(TimeoutConfig.getReceiveTimeout()).setPriority(0).build();
        RequestCallback<LoginLbsRegenerateResponse> requestCallback = new PasswdSaltCallback(this);
        // The reply reaches handleGetPasswdSaltRes through the PasswdSaltCallback holding this
        // task; onResult returns 0 without waiting for it.
        this.netManager.sendWithOptions(req, requestCallback, sendOpt);
        return 0;
    }

    @Override
    public void doWork() {
        LogDelegate.error("LbsGetPasswdSalt", "LbsGetPasswdSalt.onFailed");
        notifyResult(13);
    }

    @Override
    public void onTimeout() {
        NetEventLog eventLog = new NetEventLog();
        eventLog.resultCode = 7;
        eventLog.recvCount = 1;
        eventLog.sendCount = UidRegenerateRequest.URI;
        eventLog.netType = 0;
        // The phone number goes into the error message field, so the timeout report names the
        // number that was asked about.
        eventLog.errorMessage = String.valueOf(this.telNo);
        eventLog.recordIp(this.netManager.getConnectInfo());
        eventLog.recordPassTime(this.netManager.getConnectedDuration());
        eventLog.recordEventTime(this.startTime);
        this.listener.onReport(eventLog);
    }

    /**
     * Sends a Bundle holding only result_code; does nothing when no listener was supplied.
     */
    private void notifyResult(int resCode) {
        if (this.callback != null) {
            Bundle res = new Bundle();
            res.putInt("result_code", resCode);
            this.callback.handleBundle(res);
        }
    }

    void handleGetPasswdSaltRes(LoginLbsRegenerateResponse response) {
        // Only 200 counts as success. Any other code reaches the listener unchanged, e.g. a reply
        // with resCode 404 gives result_code 404.
        if (response.resCode == 200) {
            // A 200 reply with neither salt is reported as result code 23. If only one salt is
            // present, the other key is still put, with a null value.
            if (response.salt == null && response.newSalt == null) {
                notifyResult(23);
                return;
            }
            byte[] key = response.salt;
            byte[] value = response.newSalt;
            if (this.callback != null) {
                Bundle salt = new Bundle();
                // Success is reported to the listener as 0, not as the server's 200.
                salt.putInt("result_code", 0);
                salt.putByteArray("salt", key);
                salt.putByteArray("new_salt", value);
                this.callback.handleBundle(salt);
            }
            return;
        }
        notifyResult(response.resCode);
    }
}
