/*
 * Registers a user with the LBS and applies the returned account data to the shared ServiceConfig.
 * onResult builds a PAppUserRegister from the constructor values and the device's network state,
 * stores the network key in account and sends the request. LbsRegisterUserCallback then passes the
 * reply to handleUserRegisterRes. On code 200 the handler replaces the linkd endpoints, writes
 * uid, cookie, token and other login fields into userConfig and calls saveData, then saves LBS and
 * proxy data before notifying result 0. Failures notify the server code and, for most codes, file
 * an event log, and code 770817 tags every statistic and log of this exchange.
 */
package sg.bigo.sdk.network.lbs;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.network.account.pcs.AppUserRegisterRes;
import sg.bigo.sdk.network.account.pcs.PAppUserRegister;
import sg.bigo.sdk.network.lbs2.NetTask;
import sg.bigo.sdk.network.address.RouterAddress;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.sdk.network.util.AppUtil;
import sg.bigo.sdk.network.util.DeviceIdManager;
import sg.bigo.sdk.network.util.NetworkUtil;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.SendFlags;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.report.NetEventLog;
import sg.bigo.svcapi.report.ReportObserver;
import sg.bigo.svcapi.util.SystemPropUtil;

/**
 * request lbs to apply for userId, successful returned a new uid.
 */
public final class LbsRegisterUser extends NetTask {

    /**
     * Holds the network key computed in onResult. handleUserRegisterRes uses it to key the saved
     * proxy data, so it is only meaningful once onResult has run.
     */
    String account;
    private String clientId;
    private HashMap<String, String> extraParams;
    private BundleListener resultCallback;
    private String loginName;
    private boolean newAccount;
    private String nickname;
    private String password;
    /**
     * Shared account state that a successful reply overwrites before saveData is called.
     */
    ServiceConfig userConfig;
    /**
     * Holds the constructor's telNo. It is sent as telNo, written as the config version on success
     * and used as the message of timeout logs.
     */
    long uid;

    static void handleUserRegisterRes(LbsRegisterUser task, AppUserRegisterRes res) {
        // Masking with 4294967295L prints the uid as unsigned, so for example -1 logs as
        // 4294967295.
        Logger.info("LbsRegisterUser", "handleUserRegisterRes,uid:" + (res.uid & 4294967295L) + ",res:" + res.toString());
        if (res.resCode == 200) {
            LogDelegate.info("LbsRegisterUser", "==  Linkd tcp address return by LBS  ==");
            for (RouterAddress address : res.linkds) {
                LogDelegate.info("LbsRegisterUser", address.toString());
            }
            LogDelegate.info("LbsRegisterUser", "==  Linkd tcp address return by LBS  ==");
            LogDelegate.info("LbsRegisterUser", "==  Linkd udp address return by LBS  ==");
            for (RouterAddress address : res.udpLinkds) {
                LogDelegate.info("LbsRegisterUser", address.toString());
            }
            LogDelegate.info("LbsRegisterUser", "==  Linkd udp address return by LBS  ==");
            // Both the TCP and UDP linkd lists from the reply replace the pool's endpoints before
            // any account field is changed.
            task.userConfig.getPolicy().getLinkdAddressPool().replaceEndpoints(NetworkUtil.toAddressList(res.linkds), NetworkUtil.toAddressList(res.udpLinkds));
            boolean change_account = false;
            // A stored uid of 0, or one equal to res.uid, is left alone. Any other stored uid
            // triggers onAccountChanged and makes account_changed true in the final result.
            if (!(task.userConfig.getUid() == 0 || task.userConfig.getUid() == res.uid)) {
                Logger.error("LbsRegisterUser", "handleUserRegisterRes uid is not consistent with user config. res.uid=" + (res.uid & 4294967295L) + ", config.uid=" + (task.userConfig.getUid() & 4294967295L));
                change_account = true;
                task.userConfig.getUid();
                task.userConfig.onAccountChanged();
            }
            // saveData is called only after every setter here has run, including the appId and
            // clientIp ones.
            task.userConfig.setUid(res.uid);
            // The version becomes the text of the task's uid field, which is the telNo passed in,
            // so 123 becomes "123".
            task.userConfig.setVersion(String.valueOf(task.uid));
            task.userConfig.setCookie(res.cookie);
            task.userConfig.setToken(res.serviceToken);
            task.userConfig.setLoginTs(res.timestamp);
            task.userConfig.setLoginClientTs((int) (System.currentTimeMillis() / 1000), SystemClock.elapsedRealtime());
            task.userConfig.setStatus((byte) 1);
            task.userConfig.setShortId(res.shortId);
            // A non-positive appId from the server leaves the config's existing appId untouched.
            if (res.appId <= 0) {
                LogDelegate.warn("LbsRegisterUser", "oops appId is negative");
            } else {
                task.userConfig.setAppId(res.appId);
            }
            task.userConfig.setClientIp(res.clientIp);
            task.userConfig.saveData();
            LogDelegate.info("LbsRegisterUser", "userData after register:" + task.userConfig.toString());
            LogDelegate.debug("LbsRegisterUser", "cookie:" + (res.cookie == null ? "null" : "[" + res.cookie.length + " bytes]"));
            task.netManager.saveDefaultLbsAddress(res.defaultLbsVersion, res.defaultLbs);
            task.netManager.saveBackupLbsAddress(res.backupLbsVersion, res.backupLbs);
            int connState = task.netManager.getConnectionState();
            // When not connected, res.clientIp is passed in place of the connection state.
            if (!task.netManager.isConnected()) {
                connState = res.clientIp;
            }
            // The proxy data is keyed by account, the network key that was set when the request
            // was built.
            task.netManager.saveHardCodeProxyFromLbs(task.account, res.hardcodeProxyVersion, res.hardcodeProxyIP, res.proxySwitch, res.proxyTimestamp, connState);
            DeviceIdManager.refreshDfHistory(task.context);
            // Success reports result 0, the account-changed flag and the server's shortId, with no
            // nickname.
            task.notifyResult(0, change_account, res.shortId, null);
        } else {
            LogDelegate.error("LbsRegisterUser", "lbs register user fail: " + res.resCode);
            // Only code 409 carries prevPhoneUserNick to the callback. Every failure still passes
            // res.shortId.
            if (res.resCode == 409) {
                task.notifyResult(res.resCode, false, res.shortId, res.prevPhoneUserNick);
            } else {
                task.notifyResult(res.resCode, false, res.shortId, null);
            }
            // Codes 521, 524, 420, 453 and 409 skip the report. Any other code logs recvCount 2,
            // the code as netType and res.telNo as text.
            if (!(res.resCode == 521 || res.resCode == 524 || res.resCode == 420 || res.resCode == 453 || res.resCode == 409)) {
                NetEventLog log = new NetEventLog();
                log.resultCode = 7;
                log.recvCount = 2;
                log.sendCount = 770817;
                log.netType = res.resCode;
                log.errorMessage = String.valueOf(res.telNo);
                log.recordIp(task.netManager.getConnectInfo());
                task.listener.onReport(log);
            }
        }
    }

    /**
     * appId and appSecret are kept as loginName and password, and telNo as uid. Nothing is sent
     * until onResult runs.
     */
    public LbsRegisterUser(String name, Context context, LbsManager netManager, ServiceConfig userConfig, ReportObserver listener, long telNo, String appId, String appSecret, boolean newAccount, BundleListener resultCallback, String nickname, HashMap<String, String> extraParams, String clientId) {
        super(name, context, netManager, listener);
        this.userConfig = userConfig;
        this.uid = telNo;
        this.loginName = appId;
        this.password = appSecret;
        this.newAccount = newAccount;
        this.resultCallback = resultCallback;
        this.nickname = nickname;
        this.extraParams = extraParams;
        this.clientId = clientId;
    }

    @Override
    public final boolean isSameTask(Object other) {
        return other instanceof LbsRegisterUser;
    }

    @Override
    protected final int onResult() {
        LogDelegate.verbose("LbsRegisterUser", "LbsRegisterUser.doExecute");
        PAppUserRegister pcs_app_user_register = new PAppUserRegister();
        pcs_app_user_register.appId = this.loginName;
        pcs_app_user_register.appSecret = this.password;
        pcs_app_user_register.devName = Build.MODEL;
        pcs_app_user_register.deviceId = DeviceIdManager.getDeviceId(this.context);
        pcs_app_user_register.telNo = this.uid;
        pcs_app_user_register.seqId = this.netManager.nextSeqId();
        // The flag bits are 1 for a new account, 8 always, 16 when SendFlags.isAutoAck() is true
        // and 2 when a nickname is given. A new account with auto-ack and a nickname sends
        // 1|8|16|2 = 27, while an existing account with neither sends 8.
        pcs_app_user_register.flag = this.newAccount ? 1 : 0;
        pcs_app_user_register.flag |= 8;
        if (SendFlags.isAutoAck()) {
            pcs_app_user_register.flag |= 16;
        }
        pcs_app_user_register.extraInfo = this.clientId;
        if (!TextUtils.isEmpty(this.nickname)) {
            // A non-empty nickname goes into the request's pinCode field. A null or empty nickname
            // leaves that field unset and bit 2 clear.
            pcs_app_user_register.pinCode = this.nickname;
            pcs_app_user_register.flag |= 2;
        }
        pcs_app_user_register.userInfos = this.extraParams;
        pcs_app_user_register.channel = AppConfig.getInstance().appToken;
        pcs_app_user_register.defaultLbsVersion = this.netManager.getDefaultLbsVersion();
        pcs_app_user_register.clientVersionCode = AppUtil.getVersionCode(this.context);
        pcs_app_user_register.backupLbsVersion = this.netManager.getBackupLbsVersion();
        pcs_app_user_register.linkedStep = this.netManager.getLinkType();
        int simIdx = SystemPropUtil.getNetworkType(this.context);
        String mccMnc = SystemPropUtil.getMccMnc(this.context);
        // account must be set here before the send, because the reply handler keys the saved proxy
        // data by it.
        this.account = SystemPropUtil.getNetworkKey(this.context, simIdx, mccMnc);
        String mcc = "";
        String mnc = "";
        // For example, "310260" gives mcc "310" and mnc "260". Null or anything shorter than five
        // characters leaves both empty.
        if (mccMnc != null && mccMnc.length() >= 5) {
            mcc = mccMnc.substring(0, 3);
            mnc = mccMnc.substring(3);
        }
        int[] hcConfig = this.netManager.getHardCodeProxyConfig(this.account);
        // Only a three-element config is copied, with index 0 as proxySwitch, 1 as proxyTimestamp
        // and 2 as clientIp.
        if (hcConfig != null && hcConfig.length == 3) {
            pcs_app_user_register.clientIp = hcConfig[2];
            pcs_app_user_register.proxySwitch = (short) hcConfig[0];
            pcs_app_user_register.proxyTimestamp = hcConfig[1];
        }
        pcs_app_user_register.mcc = mcc;
        pcs_app_user_register.mnc = mnc;
        pcs_app_user_register.countryCode = SystemPropUtil.getCountryCode(this.context);
        Logger.info("LbsRegisterUser", "PAppUserRegister=" + pcs_app_user_register.toString());
        SessionStatManager.getInstance().markProtoStart(this.name, true, 770817);
        ProtoStatManager2.getInstance().markRequest(770817, this);
        this.netManager.send(pcs_app_user_register, new LbsRegisterUserCallback(this));
        return 0;
    }

    @Override
    public final void doWork() {
        Logger.error("LbsRegisterUser", "LbsRegisterUser.onFailed");
        notifyResult(13, false, 0, null);
    }

    @Override
    public final void onTimeout() {
        Logger.error("LbsRegisterUser", "LbsRegisterUser.onTimeout");
        ProtoStatManager2.getInstance().markFailed(770817, this);
        NetEventLog log = new NetEventLog();
        log.resultCode = 7;
        log.recvCount = 1;
        log.sendCount = 770817;
        log.netType = 0;
        log.errorMessage = String.valueOf(this.uid);
        log.recordIp(this.netManager.getConnectInfo());
        log.recordPassTime(this.netManager.getConnectedDuration());
        log.recordEventTime(this.startTime);
        this.listener.onReport(log);
    }

    /**
     * Does nothing when resultCallback is null. Otherwise all four keys are present, with shortId
     * stored under short_id and a null nickname allowed.
     */
    final void notifyResult(int resultCode, boolean accountChanged, int chainId, String nickname) {
        if (this.resultCallback != null) {
            Bundle args = new Bundle();
            args.putInt("result_code", resultCode);
            args.putBoolean("account_changed", accountChanged);
            args.putInt("short_id", chainId);
            args.putString("prevPhoneUserNick", nickname);
            this.resultCallback.handleBundle(args);
        }
    }
}
