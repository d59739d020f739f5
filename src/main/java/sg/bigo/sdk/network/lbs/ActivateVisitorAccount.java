/*
 * Network task that activates a visitor account through LBS. onResult builds an
 * ActivateVisitorAccountReq from app config, the device id, the stored LBS versions, MCC/MNC and
 * any saved hard-coded proxy settings, then sends it with a VisitorAccountCallback. The callback
 * passes the response to handleActivateVisitorAccountRes. On success, that method updates the
 * linkd address pool, the visitor account data, the LBS addresses and the proxy settings; in every
 * case it reports a result_code Bundle to the BundleListener. visitorId is set in onResult and
 * read again when the response is handled, so the request must be built before its response is
 * processed.
 */
package sg.bigo.sdk.network.lbs;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.account.pcs.ActivateVisitorAccountReq;
import sg.bigo.sdk.network.account.pcs.ActivateVisitorAccountRes;
import sg.bigo.sdk.network.address.RouterAddress;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.sdk.network.lbs2.NetTask;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.sdk.network.util.DeviceIdManager;
import sg.bigo.sdk.network.util.NetworkUtil;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.util.SystemPropUtil;
import sg.bigo.svcapi.report.NetEventLog;
import sg.bigo.svcapi.report.ReportObserver;

public final class ActivateVisitorAccount extends NetTask {
    /**
     * Network key for the current network type and MCC/MNC; it keys both the proxy settings read
     * for the request and those saved from the response.
     */
    String visitorId;

    ServiceConfig config;

    /**
     * May be null, in which case no result is reported.
     */
    BundleListener callback;

    public ActivateVisitorAccount(String name, Context context, LbsManager lbsManager, ServiceConfig serviceConfig,
                           ReportObserver reportObserver, BundleListener bundleListener) {
        super(name, context, lbsManager, reportObserver);
        this.config = serviceConfig;
        this.callback = bundleListener;
    }

    @Override
    public final boolean isSameTask(Object other) {
        // Any two instances count as the same task, whatever their state.
        return other instanceof ActivateVisitorAccount;
    }

    @Override
    protected final int onResult() {
        ActivateVisitorAccountReq activateVisitorAccountReq = new ActivateVisitorAccountReq();
        activateVisitorAccountReq.seqId = this.netManager.nextSeqId();
        activateVisitorAccountReq.signature = AppConfig.getInstance().visitorSignature;
        activateVisitorAccountReq.deviceId = DeviceIdManager.getDeviceId(this.context);
        activateVisitorAccountReq.reqType = AppConfig.getInstance().visitorFlag;
        activateVisitorAccountReq.defaultLbsVersion = this.netManager.getDefaultLbsVersion();
        activateVisitorAccountReq.backupLbsVersion = this.netManager.getBackupLbsVersion();
        int networkType = SystemPropUtil.getNetworkType(this.context);
        String mccMnc = SystemPropUtil.getMccMnc(this.context);
        this.visitorId = SystemPropUtil.getNetworkKey(this.context, networkType, mccMnc);
        String mcc = "";
        String mnc = "";
        // Only a code of five or more characters is split: "12345" gives mcc "123" and mnc "45"; a
        // shorter or null code sends both as empty strings.
        if (mccMnc != null && mccMnc.length() >= 5) {
            mcc = mccMnc.substring(0, 3);
            mnc = mccMnc.substring(3);
        }
        int[] hardCodeProxyConfig = this.netManager.getHardCodeProxyConfig(this.visitorId);
        // Only a three-element config is used: index 0 is the proxy switch, 1 the proxy timestamp
        // and 2 the client IP; otherwise these request fields are left unset here.
        if (hardCodeProxyConfig != null && hardCodeProxyConfig.length == 3) {
            activateVisitorAccountReq.clientIp = hardCodeProxyConfig[2];
            activateVisitorAccountReq.proxySwitch = (short) hardCodeProxyConfig[0];
            activateVisitorAccountReq.proxyTimestamp = hardCodeProxyConfig[1];
        }
        activateVisitorAccountReq.mcc = mcc;
        activateVisitorAccountReq.mnc = mnc;
        activateVisitorAccountReq.countryCode = SystemPropUtil.getCountryCode(this.context);
        activateVisitorAccountReq.appId = AppConfig.getInstance().appId;

        SessionStatManager.getInstance().markProtoStart(this.name, true, 1100801);
        ProtoStatManager2.getInstance().markRequest(1100801, this);
        LogDelegate.debug("LbsActivateVisitorAccount", "PCS_ActivateVisitorAccount:" + activateVisitorAccountReq);
        this.netManager.send(activateVisitorAccountReq, new VisitorAccountCallback(this));
        // Returns 0 once the request is sent; the outcome arrives later through the callback.
        return 0;
    }

    @Override
    public final void doWork() {
        LogDelegate.debug("LbsActivateVisitorAccount", "onFailed");
        // Reports result code 13 to the callback, if one is set, without sending anything.
        notifyResult(13);
    }

    /**
     * Records a failure event for statistics and the report observer, but reports nothing to the
     * BundleListener.
     */
    @Override
    public final void onTimeout() {
        ProtoStatManager2.getInstance().markFailed(1100801, this);
        NetEventLog netEventLog = new NetEventLog();
        netEventLog.resultCode = 7;
        netEventLog.recvCount = 1;
        netEventLog.sendCount = 1100801;
        netEventLog.netType = 0;
        netEventLog.recordEventTime(this.startTime);
        this.listener.onReport(netEventLog);
    }

    // Stores the addresses, account data and proxy settings returned by LBS, then reports the result.
    void handleActivateVisitorAccountRes(ActivateVisitorAccountRes activateVisitorAccountRes) {
        LogDelegate.debug("LbsActivateVisitorAccount", "handleActivateVisitorAccountRes: " + activateVisitorAccountRes.toString());
        // Response codes map to results: 200 gives 0 plus account_changed; 552 gives 16 after
        // marking the visitor service off and clearing the cookie; 527 gives 22; any other code is
        // passed on unchanged.
        if (activateVisitorAccountRes.resCode == 200) {
            LogDelegate.info("LbsActivateVisitorAccount", "==  Linkd tcp address return by LBS  ==");
            for (RouterAddress routerAddress : activateVisitorAccountRes.linkds) {
                LogDelegate.info("LbsActivateVisitorAccount", routerAddress.toString());
            }
            LogDelegate.info("LbsActivateVisitorAccount", "==  Linkd tcp address return by LBS  ==");
            this.config.getPolicy().getLinkdAddressPool().replaceEndpoints(NetworkUtil.toAddressList(activateVisitorAccountRes.linkds), NetworkUtil.toAddressList(activateVisitorAccountRes.udpLinkds));
            boolean accountChanged = false;
            // A stored uid of 0 never counts as a change; otherwise a differing uid, such as
            // stored 5 and returned 7, triggers onAccountChanged.
            if (!(this.config.getUid() == 0 || this.config.getUid() == activateVisitorAccountRes.uid)) {
                // Masking with 4294967295 prints the uids as unsigned 32-bit values, so -1 appears
                // as 4294967295.
                LogDelegate.error("LbsActivateVisitorAccount", "login lbs result uid is not consistent with user config. res.uid=" + (((long) activateVisitorAccountRes.uid) & 4294967295L) + ", config.uid=" + (4294967295L & ((long) this.config.getUid())));
                this.config.getUid();
                this.config.onAccountChanged();
                accountChanged = true;
            }
            // The returned uid and cookie are stored even when the uid changed, after
            // onAccountChanged has run.
            this.config.setVisitorUid(activateVisitorAccountRes.uid);
            this.config.setVersion("0");
            this.config.setVisitorCookie(activateVisitorAccountRes.cookie);
            this.config.setLoginTs(activateVisitorAccountRes.timestamp);
            // Stores wall-clock time as whole seconds (5,500 ms gives 5) together with the elapsed
            // milliseconds since boot.
            this.config.setLoginClientTs((int) (System.currentTimeMillis() / 1000), SystemClock.elapsedRealtime());
            // A non-positive appId from the server is ignored, which keeps the configured one.
            if (activateVisitorAccountRes.appId <= 0) {
                LogDelegate.warn("LbsActivateVisitorAccount", "oops appId is not positive");
            } else {
                this.config.setAppId(activateVisitorAccountRes.appId);
            }
            this.config.setClientIp(activateVisitorAccountRes.clientIp);
            // Persists the config fields set above; the LBS addresses and proxy settings that
            // follow are saved through the manager instead.
            this.config.saveData();
            this.netManager.saveDefaultLbsAddress(activateVisitorAccountRes.defaultLbsVersion, activateVisitorAccountRes.defaultLbs);
            this.netManager.saveBackupLbsAddress(activateVisitorAccountRes.backupLbsVersion, activateVisitorAccountRes.backupLbs);
            // When connected, the manager's connection state is saved with the proxy settings;
            // when not, the response's clientIp fills that slot instead.
            int connectionState = this.netManager.getConnectionState();
            if (!this.netManager.isConnected()) {
                connectionState = activateVisitorAccountRes.clientIp;
            }
            this.netManager.saveHardCodeProxyFromLbs(this.visitorId, activateVisitorAccountRes.hardcodeProxyVersion, activateVisitorAccountRes.hardcodeProxyIP, activateVisitorAccountRes.proxySwitch, activateVisitorAccountRes.proxyTimestamp, connectionState);
            DeviceIdManager.refreshDfHistory(this.context);
            if (this.callback != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("result_code", 0);
                bundle.putBoolean("account_changed", accountChanged);

                this.callback.handleBundle(bundle);
            }
        } else if (activateVisitorAccountRes.resCode == 552) {
            LogDelegate.error("LbsActivateVisitorAccount", "activate visitor account bug service unavailable");
            this.netManager.notifyVisitorServiceOff();
            this.config.cleanCookie();
            notifyResult(16);
        } else if (activateVisitorAccountRes.resCode == 527) {
            notifyResult(22);
        } else {
            notifyResult(activateVisitorAccountRes.resCode);
        }
    }

    /**
     * Sends a Bundle holding only result_code; success goes through the inline Bundle above, which
     * also carries account_changed.
     */
    private void notifyResult(int resultCode) {
        if (this.callback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("result_code", resultCode);

            this.callback.handleBundle(bundle);
        }
    }
}
