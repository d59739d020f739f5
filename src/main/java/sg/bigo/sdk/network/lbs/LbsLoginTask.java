/*
 * Runs a login against the LBS and delivers the outcome as a Bundle. onResult assembles a
 * LoginLbsRequest from app config, device and network state, and the credentials given to the
 * constructor, then sends it through the LbsManager with an LbsLoginCallback. The callback routes
 * the response to handleLoginLbsRes. On code 200 it stores linkd addresses, account data and proxy
 * settings in ServiceConfig and the LbsManager, then reports code 0. Other codes are mapped to
 * result codes. sendResult is the single exit that builds the Bundle for the BundleListener;
 * doWork reports failure code 13. Stats are keyed by connectId, or by LoginLbsRequest.URI while
 * connectId keeps its default of -1.
 */
package sg.bigo.sdk.network.lbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.network.account.pcs.LoginLbsRequest;
import sg.bigo.sdk.network.account.pcs.LoginLbsResponse;
import sg.bigo.sdk.network.address.RouterAddress;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.sdk.network.lbs2.NetTask;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.sdk.network.util.AppUtil;
import sg.bigo.sdk.network.util.DepthReporter;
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
 * get linkd address from lbs
 */
@SuppressLint("SupportAnnotationUsage")
public final class LbsLoginTask extends NetTask {

    /**
     * Full form: sets every request input except extraCode and encryptType, which stay 0.
     */
    public LbsLoginTask(String name, Context ctx, LbsManager mgr, ServiceConfig cfg,
            ReportObserver o, BundleListener sink, int type, String key, byte[] payload,
            String secret, short flags, int connId, String extra) {
        super(name, ctx, mgr, o);
        config = cfg;
        resultListener = sink;
        authType = type;
        this.payload = payload;
        appKey = key;
        this.secret = secret;
        loginFlags = flags;
        connectId = connId;
        extraData = extra;
    }

    /**
     * Base form that the other overloads chain through; appKey, secret, extraData and the flags
     * stay unset.
     */
    private LbsLoginTask(String name, Context ctx, LbsManager mgr, ServiceConfig cfg,
            ReportObserver o, BundleListener sink, int type, byte[] payload) {
        super(name, ctx, mgr, o);
        config = cfg;
        resultListener = sink;
        authType = type;
        this.payload = payload;
    }

    private LbsLoginTask(String name, Context ctx, LbsManager mgr, ServiceConfig cfg,
            ReportObserver o, BundleListener sink, int type, String key, byte[] payload) {
        this(name, ctx, mgr, cfg, o, sink, type, payload);
        appKey = key;
    }

    public LbsLoginTask(String name, Context ctx, LbsManager mgr, ServiceConfig cfg,
            ReportObserver o, BundleListener sink, int type, String key, byte[] payload,
            byte usePush) {
        // The usePush byte only selects this overload; encryptType is set to 0 and later becomes
        // req.businessType.
        this(name, ctx, mgr, cfg, o, sink, type, key, payload);
        encryptType = 0;
    }

    // always logs in with auth type 3
    public LbsLoginTask(String name, Context ctx, LbsManager mgr, ServiceConfig cfg,
            ReportObserver o, BundleListener sink, int clientId, String key, byte[] payload,
            char marker) {
        // clientId is stored as extraCode, which the auth-type-3 branch of onResult sends as
        // req.uid; the marker char only selects this overload.
        this(name, ctx, mgr, cfg, o, sink, 3, key, payload);
        extraCode = clientId;
    }

    @Override
    public boolean isSameTask(Object other) {
        // Any other LbsLoginTask counts as the same task, whatever its auth type, key or payload.
        return other instanceof LbsLoginTask;
    }

    @Override
    protected int onResult() {
        LogDelegate.verbose(TAG, "LbsGetLinkd.doExecute");
        LoginLbsRequest req = new LoginLbsRequest();
        req.appId = AppConfig.getInstance().appName;
        req.appSecret = AppConfig.getInstance().appKey;
        req.authType = authType;
        req.userId = appKey;
        req.deviceId = DeviceIdManager.getDeviceId(context);
        req.sdkVersion = AppUtil.getVersionWithFlag(context);
        // The network type is used twice: once for the send flags and once for the network key
        // stored in account.
        final int type = SystemPropUtil.getNetworkType(context);
        req.userFlag = SendFlags.buildFlags(SendFlags.convertType(type), AppConfig.getInstance().protoVer);
        req.curPhone = 0;
        req.curDev = Build.MODEL;
        req.defaultLbsVersion = netManager.getDefaultLbsVersion();
        if (SendFlags.isAutoRetry()) {
            // auxFlag bits: 0x01 for auto retry, 0x04 for auto ack, 0x20 for debug mode. Each
            // later step ORs onto the value built so far.
            req.auxFlag = (byte)0x01;
        }
        if (SendFlags.isAutoAck()) {
            req.auxFlag = (byte)(req.auxFlag | 0x04);
        }
        if (SendFlags.isDebugMode()) {
            req.auxFlag = (byte)(req.auxFlag | 0x20);
        }
        // loginFlags is a short, so the cast keeps only its low 8 bits; for example, loginFlags
        // 0x0102 adds just 0x02.
        req.auxFlag = (byte)(req.auxFlag | loginFlags);
        req.auxData = secret;
        req.channel = AppConfig.getInstance().appToken;
        req.backupLbsVersion = netManager.getBackupLbsVersion();
        req.linkedStep = netManager.getLinkType();
        String mcc = "";
        String mnc = "";
        String imsi = SystemPropUtil.getMccMnc(context);
        // account is kept on the task because handleLoginLbsRes uses it as the key when saving the
        // proxy config returned by the LBS.
        account = SystemPropUtil.getNetworkKey(context, type, imsi);
        // A value of at least 5 characters is split after the third: "12345" gives mcc "123" and
        // mnc "45". Null or shorter values send both as empty strings.
        if (imsi != null && imsi.length() >= 5) {
            mcc = imsi.substring(0, 3);
            mnc = imsi.substring(3);
        }
        // This local int[] named config hides the ServiceConfig field for the rest of onResult.
        int[] config = netManager.getHardCodeProxyConfig(account);
        // Used only when the config has exactly three entries: [0] is the proxy switch, [1] the
        // timestamp and [2] the client ip. Otherwise those request fields keep their defaults.
        if (config != null && config.length == 3) {
            req.clientIp = config[2];
            req.proxySwitch = (short)config[0];
            req.proxyTimestamp = config[1];
        }
        req.mcc = mcc;
        req.mnc = mnc;
        req.countryCode = TextUtils.isEmpty(null) ? SystemPropUtil.getCountryCode(context) : null;
        req.businessType = encryptType;
        // Auth type selects what goes in token and uid. Types 0 and 4 send no token; 1, 2, 5 and 7
        // send the payload; 3, 10 and 11 send the payload plus extraCode as uid. Any other type
        // leaves both untouched.
        switch (authType) {
        case 0: // fallthrough
        case 4:
            req.token = null;
            break;
        case 1: // fallthrough
        case 2:
            // There is no break here, so types 1 and 2 also run case 5 and send the payload as the
            // token.
            DepthReporter.getInstance().markLoginDepth(6);
        case 5:
            req.token = payload;
            break;
        case 3:
            req.uid = extraCode;
            req.token = payload;
            DepthReporter.getInstance().markLoginDepth(6);
            break;
        case 7:
            req.token = payload;
            break;
        case 10: // fallthrough
        case 11:
            req.uid = extraCode;
            req.token = payload;
            break;
        }
        req.inviteCode = extraData;

        Logger.info(TAG, "LbsGetLinkd.doExecute req=" + req.toString());
        // Both stat managers are marked before send, keyed by connectId or LoginLbsRequest.URI, so
        // LbsLoginCallback's markResponse can match the entry.
        SessionStatManager.getInstance().markProtoStart(name, true,
                connectId == -1 ? LoginLbsRequest.URI : connectId);
        ProtoStatManager2.getInstance().markRequest(connectId == -1 ? LoginLbsRequest.URI : connectId, this);
        // The callback holds this task, so the response handling runs on this instance and uses
        // the account computed above.
        netManager.send(req, new LbsLoginCallback(this));
        return 0;
    }

    @Override
    public void doWork() {
        Logger.error(TAG, "LbsGetLinkd.onFailed");
        // Reports failure code 13 with no account data; uid, shortId and status are all 0.
        sendResult(13, false, null, "", "", authType, 0, 0, 0);
    }

    @Override
    public void onTimeout() {
        Logger.error(TAG, "LbsGetLinkd.onTimeout");
        // Records the failure under the same key as markRequest, so the stat entry is closed even
        // when no response arrives.
        ProtoStatManager2.getInstance().markFailed(connectId == -1 ? LoginLbsRequest.URI : connectId, this);
        // The event log is sent only when settings2 is enabled; resultCode 7 with recvCount 1
        // marks a timeout here, while handleLoginLbsRes uses recvCount 2 for error responses.
        if (config.getSettings2().getEnabled()) {
            NetEventLog log = new NetEventLog();
            log.resultCode = 7;
            log.recvCount = 1;
            log.sendCount = LoginLbsRequest.URI;
            log.netType = 0;
            log.recordIp(netManager.getConnectInfo());
            log.recordPassTime(netManager.getConnectedDuration());
            log.recordEventTime(startTime);
            listener.onReport(log);
        }
    }

    ServiceConfig config;
    private BundleListener resultListener;
    int authType;
    /**
     * Sent as req.token for auth types 1, 2, 3, 5, 7, 10 and 11.
     */
    private byte[] payload;
    private String appKey;
    private String secret;
    /**
     * Set only by the char-marker constructor; sent as req.uid for auth types 3, 10 and 11.
     */
    private int extraCode;
    private String extraData;
    private byte encryptType;
    private short loginFlags = 0;
     /**
      * -1 means no connection id was given, and stats fall back to LoginLbsRequest.URI.
      */
     int connectId = -1;
     /**
      * Filled in by onResult, so handleLoginLbsRes depends on onResult having run first on this
      * task.
      */
     String account;

    private static final String TAG = "LbsGetLinkd";

    final void handleLoginLbsRes(LoginLbsResponse res) {
        Logger.info("LbsGetLinkd", "handleLoginLbsRes: " + res.toString());
        if (res.resCode == 200) {
            LogDelegate.info(TAG, "==  Linkd tcp address return by LBS  ==");
            for (RouterAddress node : res.lbsNodes) {
                LogDelegate.info(TAG, node.toString());
            }
            LogDelegate.info(TAG, "==  Linkd tcp address return by LBS  ==");
            LogDelegate.info(TAG, "==  Linkd udp address return by LBS  ==");
            for (RouterAddress node : res.backupLbsNodes) {
                LogDelegate.info(TAG, node.toString());
            }
            LogDelegate.info(TAG, "==  Linkd udp address return by LBS  ==");

            // The primary list (lbsNodes) and the backup list (backupLbsNodes) replace the linkd
            // pool together.
            config.getPolicy().getLinkdAddressPool().replaceEndpoints(NetworkUtil.toAddressList(res.lbsNodes),
                    NetworkUtil.toAddressList(res.backupLbsNodes));
            String reason = "";
            boolean uidMismatch = false;
            // A mismatch counts only when a uid was already stored: a stored 0 accepts any
            // returned uid without onAccountChanged, and account_changed is reported false.
            if (config.getUid() != 0
                    && config.getUid() != res.uid) {
                Logger.error(TAG,
                        "login lbs result uid is not consistent with user config."
                                + " res.uid=" + (res.uid & 0xFFFFFFFFL) + ", config.uid="
                                + (config.getUid() & 0XFFFFFFFFL));
                config.getUid();
                config.onAccountChanged();
                uidMismatch = true;
            }
            config.setUid(res.uid);
            config.setVersion(res.userId);
            config.setCookie(res.cookie);
            // The stored token is overwritten only by a non-empty serviceToken; a null or empty
            // one keeps the previous token.
            if (res.serviceToken != null && res.serviceToken.length > 0)
                config.setToken(res.serviceToken);
            config.setLoginTs(res.timestamp);
            // Stores wall-clock seconds together with elapsedRealtime, giving the server timestamp
            // a local reference on both clocks.
            config.setLoginClientTs(((int) (System.currentTimeMillis() / 1000L)), SystemClock.elapsedRealtime());
            config.setStatus(res.status);
            config.setShortId(res.shortId);
            config.setExtInfo(res.extInfo);
            // A non-positive appId is logged and skipped, so the previously stored appId remains.
            if (res.appId <= 0) {
                LogDelegate.warn(TAG, "oops appId is not positive");
            } else {
                config.setAppId(res.appId);
            }
            config.setClientIp(res.clientIp);
            config.saveData();
            // For auth type 7, a non-empty lastPasswd is stored as the settings2 token and reason
            // stays empty. For type 1, lastPasswd is reported instead: it goes to sendResult's
            // fifth argument and ends up under "access_token".
            if (authType == 7 && !TextUtils.isEmpty(res.lastPasswd)) {
                config.getSettings2().setToken(res.lastPasswd);
                reason = "";
            } else if (authType == 1) {
                reason = res.lastPasswd;
            }
            netManager.saveDefaultLbsAddress(res.defaultLbsVersion, res.defaultLbs);
            netManager.saveBackupLbsAddress(res.backupLbsVersion, res.backupLbs);
            int ip = netManager.getConnectionState();
            // While connected, ip is the address the proxy bound for us (0 without a proxy, which
            // keeps any stored ip). When not connected, the client IP reported by the server is used.
            if (!netManager.isConnected()) {
                ip = res.clientIp;
            }
            netManager.saveHardCodeProxyFromLbs(account, res.hardcodeProxyVersion, res.hardcodeProxyIp,
                    res.proxySwitch, res.proxyTimestamp, ip);
            // Only auth type 3 applies the returned dfThreshold; every other type refreshes the df
            // history.
            if (authType == 3) {
                DeviceIdManager.setThreshold(context, res.dfThreshold);
            } else {
                DeviceIdManager.refreshDfHistory(context);
            }
            sendResult(0, uidMismatch, null, res.extInfo, reason, authType, res.uid, res.shortId, res.status);
        } else {
            // Server codes map to result codes as follows: 526 to 21, 527 to 22, 401 and 528 to
            // 23, 530 to 24, 531 to 25. 650 becomes 33, and both it and 531 carry extInfo. 421
            // with aux bit 0x20 stays 421 but carries auxData. Any other code is passed through as
            // is; for example, 421 without that bit is reported as 421 with null data.
            LogDelegate.debug(TAG, "lbs login fail: " + res.resCode + ", res.aux_data=" + res.auxData);
            if (res.resCode == 526) {
                sendResult(21, false, null, "", "", authType, res.uid, res.shortId, res.status);
            } else if (res.resCode == 527) {
                sendResult(22, false, null, "", "", authType, res.uid, res.shortId, res.status);
            } else if (res.resCode == 401) {
                sendResult(23, false, null, "", "", authType, res.uid, res.shortId, res.status);
            } else if (res.resCode == 528) {
                sendResult(23, false, null, "", "", authType, res.uid, res.shortId, res.status);
            } else if (res.resCode == 530) {
                sendResult(24, false, null, "", "", authType, res.uid, res.shortId, res.status);
            } else if (res.resCode == 531) {
                // the extra info is passed on as the result data
                sendResult(25, false, res.extInfo, "", "", authType, res.uid, res.shortId, res.status);
            } else if (res.resCode == 421 && (res.auxFlag & 0x20) != 0) {
                // the aux data is passed on as the result data
                sendResult(421, false, res.auxData, "", "", authType, res.uid, res.shortId, res.status);
            } else if (res.resCode == 650) {
                sendResult(33, false, res.extInfo, "", "", authType, res.uid, res.shortId, res.status);
            } else {
                sendResult(res.resCode, false, null, "", "", authType, res.uid, res.shortId, res.status);
            }
            // Codes in this list are reported to the caller only; any other failure code,
            // including 650, also produces a NetEventLog whose netType holds the server code.
            if (res.resCode != 527
                    && res.resCode != 530 && res.resCode != 531
                    && res.resCode != 526 && res.resCode != 528
                    && res.resCode != 453 && res.resCode != 401 && res.resCode != 404
                    && res.resCode != 521 && res.resCode != 524
                    && res.resCode != 421) {
                NetEventLog log = new NetEventLog();
                log.resultCode = 7;
                log.recvCount = 2;
                log.sendCount = LoginLbsRequest.URI;
                log.netType = res.resCode;
                log.recordIp(netManager.getConnectInfo());
                listener.onReport(log);
            }
        }
    }

    final void sendResult(int code, boolean uidMismatch, String reason, String extData,
            String token, int type, int uid, int shortId, int status) {
        // Without a listener, the result is dropped. Argument order matters: the third goes to
        // "result_data", the fourth to "ext_info" and the fifth to "access_token".
        if (resultListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("result_code", code);
            bundle.putBoolean("account_changed", uidMismatch);
            bundle.putString("result_data", reason);
            bundle.putString("ext_info", extData);
            bundle.putString("access_token", token);
            bundle.putInt("auth_type", type);
            bundle.putInt("user_id", uid);
            bundle.putInt("short_id", shortId);
            bundle.putInt("res_status", status);
            resultListener.handleBundle(bundle);
        }
    }
}
