/*
 * Sends one PIN-check request to the LBS through netManager and turns the reply into a Bundle for
 * resultCallback. onResult builds and sends a PCheckPINCode and stores the current network key in
 * serverAddress. LbsCheckPinCodeCallback then passes the reply to handleCheckPinCodeRes, which
 * saves LBS and proxy data on code 200 and passes every other code on. doWork reports result code
 * 13 with no payload. onTimeout records a failure statistic and an event log but does not call the
 * callback. The code 257537 tags the request, response, failure and event-log entries of this
 * exchange.
 */
package sg.bigo.sdk.network.lbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.account.pcs.PCheckPINCode;
import sg.bigo.sdk.network.account.pcs.PCheckPINCodeRes;
import sg.bigo.sdk.network.lbs2.NetTask;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.sdk.network.util.DepthReporter;
import sg.bigo.sdk.network.util.DeviceIdManager;
import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.report.NetEventLog;
import sg.bigo.svcapi.report.ReportObserver;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class LbsCheckPinCode extends NetTask {

    /**
     * Set by onResult from the current network key and read by handleCheckPinCodeRes as the key
     * for saved proxy data, so onResult must run before a reply is handled.
     */
    String serverAddress;
    private String phoneNumber;
    private String pinCode;
    long uid;
    private int appId;
    BundleListener resultCallback;
    private int loginType;
    @SuppressLint("SupportAnnotationUsage")
    private byte pinFlag;

    /**
     * Code 200 saves the default and backup LBS addresses and the hard-coded proxy settings, then
     * returns cookie and salt with result 0. Any other code goes through notifyResult carrying the
     * server's code.
     */
    static void handleCheckPinCodeRes(LbsCheckPinCode task, PCheckPINCodeRes res) {
        LogDelegate.info("LbsCheckPinCode", "handleCheckPinCodeRes: " + res);
        if (res.resCode == 200) {
            LogDelegate.info("LbsCheckPinCode", "LbsCheckPinCode success!! login info:" + res.loginInfo);
            task.netManager.saveDefaultLbsAddress(res.defaultLbsVersion, res.defaultLbs);
            task.netManager.saveBackupLbsAddress(res.backupLbsVersion, res.backupLbs);
            int connState = task.netManager.getConnectionState();
            // When not connected, the state passed to saveHardCodeProxyFromLbs is forced to 0
            // instead of the manager's reported state.
            if (!task.netManager.isConnected()) {
                connState = 0;
            }
            task.netManager.saveHardCodeProxyFromLbs(task.serverAddress, res.hardcodeProxyVersion, res.hardcodeProxyIP, res.proxySwitch, res.proxyTimestamp, connState);
            byte[] cookie = res.loginInfo.cookie;
            byte[] salt = res.salt;
            // The success Bundle is built here with only result_code, cookie and salt, so it has
            // no password_md5 or prevPhoneUserNick keys, unlike the ones built by notifyResult.
            if (task.resultCallback != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("result_code", 0);
                bundle.putByteArray("cookie", cookie);
                bundle.putByteArray("salt", salt);
                task.resultCallback.handleBundle(bundle);
                return;
            }
            return;
        }
        LogDelegate.error("LbsCheckPinCode", "LbsCheckPinCode failed, resCode:" + res.resCode);
        // Only a 409 reply with non-null loginInfo fills cookie and password. Every other failure
        // passes null for both, while salt and prevPhoneUserNick come from the reply as they are.
        byte[] existingCookie = null;
        String passwordMd5 = null;
        if (res.resCode == 409) {
            LogDelegate.warn("LbsCheckPinCode", "this phone is already registered:" + task.uid + "->" + res.loginInfo);
            if (res.loginInfo != null) {
                existingCookie = res.loginInfo.cookie;
                passwordMd5 = res.loginInfo.passwd;
            }
        }
        String prevPhoneUserNick = res.prevPhoneUserNick;
        task.notifyResult(res.resCode, existingCookie, res.salt, passwordMd5, prevPhoneUserNick);
        // The six listed codes skip the event report. Any other failing code, for example 500,
        // produces a log with recvCount 2, the server code in netType and res.telNo as the
        // message.
        if (!(res.resCode == 409 || res.resCode == 524 || res.resCode == 521 || res.resCode == 420 || res.resCode == 453 || res.resCode == 531)) {
            NetEventLog log = new NetEventLog();
            log.resultCode = 7;
            log.recvCount = 2;
            log.sendCount = 257537;
            log.netType = res.resCode;
            log.errorMessage = res.telNo;
            log.recordIp(task.netManager.getConnectInfo());
            task.listener.onReport(log);
        }
    }

    @SuppressLint("SupportAnnotationUsage")
    public LbsCheckPinCode(String name, Context context, LbsManager netManager, ReportObserver listener, BundleListener resultCallback, String phoneNumber, String pinCode, long uid, int appId, int loginType) {
        super(name, context, netManager, listener);
        this.phoneNumber = phoneNumber;
        this.pinCode = pinCode;
        this.uid = uid;
        this.appId = appId;
        this.resultCallback = resultCallback;
        this.loginType = loginType;
        // pinFlag starts at 0 and is sent unchanged as the request's businessType, since nothing
        // in this class sets it otherwise.
        this.pinFlag = (byte) 0;
    }

    @Override
    public final boolean isSameTask(Object other) {
        return other instanceof LbsCheckPinCode;
    }

    @Override
    protected final int onResult() {
        LogDelegate.verbose("LbsCheckPinCode", "LbsCheckPinCode.doExecute");
        PCheckPINCode pcs_check_pin_code = new PCheckPINCode();
        // The request's appId, appSecret and telNo fields receive phoneNumber, pinCode and uid in
        // that order.
        pcs_check_pin_code.appId = this.phoneNumber;
        pcs_check_pin_code.appSecret = this.pinCode;
        pcs_check_pin_code.telNo = this.uid;
        pcs_check_pin_code.seqId = this.netManager.nextSeqId();
        // The pin code is narrowed to a short for this field, e.g. 70000 becomes 4464, while
        // nvPinCode below keeps the full value as text.
        pcs_check_pin_code.pinCode = (short) this.appId;
        pcs_check_pin_code.deviceId = DeviceIdManager.getDeviceId(this.context);
        pcs_check_pin_code.bitFlag = this.loginType;
        pcs_check_pin_code.nvPinCode = String.valueOf(this.appId);
        pcs_check_pin_code.defaultLbsVersion = this.netManager.getDefaultLbsVersion();
        pcs_check_pin_code.backupLbsVersion = this.netManager.getBackupLbsVersion();
        pcs_check_pin_code.linkedStep = this.netManager.getLinkType();
        pcs_check_pin_code.businessType = this.pinFlag;
        int simIdx = SystemPropUtil.getNetworkType(this.context);
        String mccMnc = SystemPropUtil.getMccMnc(this.context);
        // serverAddress must be set here before the send, because the reply handler keys the saved
        // proxy data by it.
        this.serverAddress = SystemPropUtil.getNetworkKey(this.context, simIdx, mccMnc);
        String mcc = "";
        String mnc = "";
        // For example, "310260" splits into mcc "310" and mnc "260", while null or anything
        // shorter than five characters leaves both empty.
        if (mccMnc != null && mccMnc.length() >= 5) {
            mcc = mccMnc.substring(0, 3);
            mnc = mccMnc.substring(3);
        }
        int[] hcConfig = this.netManager.getHardCodeProxyConfig(this.serverAddress);
        // Only a three-element config is used, with index 0 as proxySwitch, 1 as proxyTimestamp
        // and 2 as clientIp. Otherwise these request fields keep their defaults.
        if (hcConfig != null && hcConfig.length == 3) {
            pcs_check_pin_code.clientIp = hcConfig[2];
            pcs_check_pin_code.proxySwitch = (short) hcConfig[0];
            pcs_check_pin_code.proxyTimestamp = hcConfig[1];
        }
        pcs_check_pin_code.mcc = mcc;
        pcs_check_pin_code.mnc = mnc;
        pcs_check_pin_code.countryCode = SystemPropUtil.getCountryCode(this.context);
        LogDelegate.verbose("LbsCheckPinCode", "LbsCheckPinCode.doExecute, req:" + pcs_check_pin_code);
        DepthReporter.getInstance().markPinCodeDepth(5);
        SessionStatManager.getInstance().markProtoStart(this.name, true, 257537);
        ProtoStatManager2.getInstance().markRequest(257537, this);
        // The reply arrives later through LbsCheckPinCodeCallback, which holds this task.
        this.netManager.send(pcs_check_pin_code, new LbsCheckPinCodeCallback(this));
        return 0;
    }

    @Override
    public final void doWork() {
        // Reports failure to the callback with code 13 and null cookie, salt, password and
        // nickname.
        LogDelegate.error("LbsCheckPinCode", "LbsCheckPinCode.onFailed");
        notifyResult(13, null, null, null, null);
    }

    @Override
    public final void onTimeout() {
        // Marks the exchange failed and files an event with recvCount 1, netType 0 and the uid as
        // its message, plus connection info, connected duration and the task's start time.
        // resultCallback is not told here.
        ProtoStatManager2.getInstance().markFailed(257537, this);
        NetEventLog log = new NetEventLog();
        log.resultCode = 7;
        log.recvCount = 1;
        log.sendCount = 257537;
        log.netType = 0;
        log.errorMessage = String.valueOf(this.uid);
        log.recordIp(this.netManager.getConnectInfo());
        log.recordPassTime(this.netManager.getConnectedDuration());
        log.recordEventTime(this.startTime);
        this.listener.onReport(log);
    }

    /**
     * Does nothing when resultCallback is null. Otherwise all five keys are put, so each key is
     * present in the Bundle even when its value is null.
     */
    final void notifyResult(int resultCode, byte[] cookie, byte[] salt, String passwordMd5, String nickname) {
        if (this.resultCallback != null) {
            Bundle args = new Bundle();
            args.putInt("result_code", resultCode);
            args.putByteArray("cookie", cookie);
            args.putByteArray("salt", salt);
            args.putString("password_md5", passwordMd5);
            args.putString("prevPhoneUserNick", nickname);
            this.resultCallback.handleBundle(args);
        }
    }
}
