/*
 * Logs in a visitor account through the LBS and stores the resulting visitor identity in the
 * shared ServiceConfig. onResult fills a VisitorLoginLbsRequest from userConfig, app config and
 * device network state, keeps the network key in serverAddress and sends the request.
 * LbsVisitorLoginCallback hands the reply to handleVisitorLoginRes. Code 200 updates endpoints,
 * visitor uid and cookie, LBS and proxy data and the device-id threshold. Codes 552 and 527 are
 * mapped to 16 and 22, other codes are passed through, and code 1101313 tags the statistics and
 * timeout log.
 */
package sg.bigo.sdk.network.lbs;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.account.pcs.VisitorLoginLbsRequest;
import sg.bigo.sdk.network.account.pcs.VisitorLoginLbsRes;
import sg.bigo.sdk.network.lbs2.NetTask;
import sg.bigo.sdk.network.address.RouterAddress;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.sdk.network.util.DeviceIdManager;
import sg.bigo.sdk.network.util.NetworkUtil;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.report.NetEventLog;
import sg.bigo.svcapi.report.ReportObserver;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class LbsVisitorLogin extends NetTask {

    /**
     * Set by onResult and read by the reply handler as the key for saved proxy data.
     */
    String serverAddress;
    ServiceConfig userConfig;
    BundleListener resultCallback;

    /**
     * Only code 200 writes to userConfig and netManager. Other codes only notify, except 552,
     * which also clears the cookie.
     */
    static void handleVisitorLoginRes(LbsVisitorLogin task, VisitorLoginLbsRes res) {
        LogDelegate.debug("LbsVisitorLogin", "handleVisitorLoginRes: " + res.toString());
        if (res.resCode == 200) {
            LogDelegate.info("LbsVisitorLogin", "==  Linkd tcp address return by LBS  ==");
            for (RouterAddress address : res.linkds) {
                LogDelegate.info("LbsVisitorLogin", address.toString());
            }
            LogDelegate.info("LbsVisitorLogin", "==  Linkd tcp address return by LBS  ==");
            // Only the TCP list is logged, but both the TCP and UDP lists replace the pool's
            // endpoints.
            task.userConfig.getPolicy().getLinkdAddressPool().replaceEndpoints(NetworkUtil.toAddressList(res.linkds), NetworkUtil.toAddressList(res.udpLinkds));
            boolean changed_uid = false;
            // A stored uid of 0, or one equal to res.uid, is kept. Any other stored uid calls
            // onAccountChanged and makes account_changed true.
            if (!(task.userConfig.getUid() == 0 || task.userConfig.getUid() == res.uid)) {
                LogDelegate.error("LbsVisitorLogin", "login lbs result uid is not consistent with user config. res.uid=" + (res.uid & 4294967295L) + ", config.uid=" + (task.userConfig.getUid() & 4294967295L));
                changed_uid = true;
                task.userConfig.getUid();
                task.userConfig.onAccountChanged();
            }
            // The uid and cookie are written through the visitor setters, and the version is set
            // to "0".
            task.userConfig.setVisitorUid(res.uid);
            task.userConfig.setVersion("0");
            task.userConfig.setVisitorCookie(res.cookie);
            task.userConfig.setLoginTs(res.timestamp);
            task.userConfig.setLoginClientTs((int) (System.currentTimeMillis() / 1000), SystemClock.elapsedRealtime());
            // A non-positive appId from the server leaves the stored appId unchanged.
            if (res.appId <= 0) {
                LogDelegate.warn("LbsVisitorLogin", "oops appId is not positive");
            } else {
                task.userConfig.setAppId(res.appId);
            }
            task.userConfig.setClientIp(res.clientIp);
            task.userConfig.saveData();
            task.netManager.saveDefaultLbsAddress(res.defaultLbsVersion, res.defaultLbs);
            task.netManager.saveBackupLbsAddress(res.backupLbsVersion, res.backupLbs);
            int connState = task.netManager.getConnectionState();
            // When not connected, res.clientIp is passed in place of the connection state.
            if (!task.netManager.isConnected()) {
                connState = res.clientIp;
            }
            task.netManager.saveHardCodeProxyFromLbs(task.serverAddress, res.hardcodeProxyVersion, res.hardcodeProxyIP, res.proxySwitch, res.proxyTimestamp, connState);
            // The reply's dfThreshold is handed to DeviceIdManager after the proxy data is saved.
            DeviceIdManager.setThreshold(task.context, res.dfThreshold);
            // The success Bundle holds only result_code 0 and account_changed.
            if (task.resultCallback != null) {
                Bundle bl = new Bundle();
                bl.putInt("result_code", 0);
                bl.putBoolean("account_changed", changed_uid);
                task.resultCallback.handleBundle(bl);
            }
        } else if (res.resCode == 552) {
            LogDelegate.error("LbsVisitorLogin", "login visitor account bug service unavailable");
            task.netManager.notifyVisitorServiceOff();
            task.userConfig.cleanCookie();
            task.notifyResult(16);
        } else if (res.resCode == 527) {
            task.notifyResult(22);
        } else {
            // No failure event log is filed here, unlike in the other LBS tasks.
            task.notifyResult(res.resCode);
        }
    }

    public LbsVisitorLogin(String name, Context context, LbsManager netManager, ServiceConfig userConfig, ReportObserver listener, BundleListener resultCallback) {
        super(name, context, netManager, listener);
        this.userConfig = userConfig;
        this.resultCallback = resultCallback;
    }

    @Override
    public final boolean isSameTask(Object other) {
        return other instanceof LbsVisitorLogin;
    }

    @Override
    protected final int onResult() {
        VisitorLoginLbsRequest request = new VisitorLoginLbsRequest();
        request.uid = this.userConfig.getUid();
        request.seqId = this.netManager.nextSeqId();
        request.appId = this.userConfig.getAppId();
        request.signature = AppConfig.getInstance().visitorSignature;
        request.deviceId = DeviceIdManager.getDeviceId(this.context);
        request.cookie = this.userConfig.getCookie();
        request.defaultLbsVersion = this.netManager.getDefaultLbsVersion();
        request.backupLbsVersion = this.netManager.getBackupLbsVersion();
        int simIdx = SystemPropUtil.getNetworkType(this.context);
        String mccMnc = SystemPropUtil.getMccMnc(this.context);
        this.serverAddress = SystemPropUtil.getNetworkKey(this.context, simIdx, mccMnc);
        String mcc = "";
        String mnc = "";
        // For example, "310260" gives mcc "310" and mnc "260". Shorter or null input leaves both
        // empty.
        if (mccMnc != null && mccMnc.length() >= 5) {
            mcc = mccMnc.substring(0, 3);
            mnc = mccMnc.substring(3);
        }
        int[] hcConfig = this.netManager.getHardCodeProxyConfig(this.serverAddress);
        // Only a three-element config is copied, with index 0 as proxySwitch, 1 as proxyTimestamp
        // and 2 as clientIp.
        if (hcConfig != null && hcConfig.length == 3) {
            request.clientIp = hcConfig[2];
            request.proxySwitch = (short) hcConfig[0];
            request.proxyTimestamp = hcConfig[1];
        }
        request.mcc = mcc;
        request.mnc = mnc;
        request.countryCode = SystemPropUtil.getCountryCode(this.context);
        SessionStatManager.getInstance().markProtoStart(this.name, true, 1101313);
        ProtoStatManager2.getInstance().markRequest(1101313, this);
        LogDelegate.debug("LbsVisitorLogin", "PCS_VisitorLoginLbs:" + request);
        this.netManager.send(request, new LbsVisitorLoginCallback(this));
        return 0;
    }

    @Override
    public final void doWork() {
        LogDelegate.debug("LbsVisitorLogin", "onFailed");
        notifyResult(13);
    }

    @Override
    public final void onTimeout() {
        ProtoStatManager2.getInstance().markFailed(1101313, this);
        NetEventLog log = new NetEventLog();
        log.resultCode = 7;
        log.recvCount = 1;
        log.sendCount = 1101313;
        log.netType = 0;
        log.recordEventTime(this.startTime);
        this.listener.onReport(log);
    }

    /**
     * Sends a Bundle holding only result_code, and does nothing when resultCallback is null.
     */
    private void notifyResult(int resultCode) {
        if (this.resultCallback != null) {
            Bundle args = new Bundle();
            args.putInt("result_code", resultCode);
            this.resultCallback.handleBundle(args);
        }
    }
}
