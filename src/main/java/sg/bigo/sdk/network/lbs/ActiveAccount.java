/*
 * Network task that activates an account through LBS, using an ActiveAccountReq that carries the
 * configured appId, the visitor signature and flag, and the device id. onResult sends the request
 * with an ActiveAccountCallback, and handleActiveAccountRes processes the response. On code 200,
 * it replaces the linkd pool with the returned TCP addresses only, stores the uid, cookie,
 * timestamps, appId and client IP in ServiceConfig, and reports result_code 0 with
 * account_changed. Any other code is reported unchanged. Unlike ActivateVisitorAccount, it saves
 * no LBS addresses or proxy settings.
 */
package sg.bigo.sdk.network.lbs;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.account.pcs.ActiveAccountReq;
import sg.bigo.sdk.network.account.pcs.ConnectInfoRes;
import sg.bigo.sdk.network.address.RouterAddress;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.sdk.network.lbs2.NetTask;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.sdk.network.util.DeviceIdManager;
import sg.bigo.sdk.network.util.NetworkUtil;
import sg.bigo.svcapi.AppConfig;
import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.report.NetEventLog;
import sg.bigo.svcapi.report.ReportObserver;

public final class ActiveAccount extends NetTask {
    ServiceConfig config;

    /**
     * May be null, in which case no result is reported.
     */
    BundleListener callback;

    public ActiveAccount(String name, Context context, LbsManager lbsManager, ServiceConfig serviceConfig,
                  ReportObserver reportObserver, BundleListener bundleListener) {
        super(name, context, lbsManager, reportObserver);
        this.config = serviceConfig;
        this.callback = bundleListener;
    }

    @Override
    public final boolean isSameTask(Object other) {
        // Any two instances count as the same task.
        return other instanceof ActiveAccount;
    }

    @Override
    protected final int onResult() {
        ActiveAccountReq activeAccountReq = new ActiveAccountReq();
        activeAccountReq.seqId = this.netManager.nextSeqId();
        activeAccountReq.appId = this.config.getAppId();
        activeAccountReq.signature = AppConfig.getInstance().visitorSignature;
        activeAccountReq.deviceId = DeviceIdManager.getDeviceId(this.context);
        activeAccountReq.encryptStr = "";
        activeAccountReq.reqType = AppConfig.getInstance().visitorFlag;

        SessionStatManager.getInstance().markProtoStart(this.name, true, 1056513);
        ProtoStatManager2.getInstance().markRequest(1056513, this);
        LogDelegate.debug("LbsActiveAccount", "PCS_ActiveAccount:" + activeAccountReq);
        this.netManager.send(activeAccountReq, new ActiveAccountCallback(this));
        // Returns 0 once the request is handed to the manager; the outcome comes later.
        return 0;
    }

    @Override
    public final void doWork() {
        LogDelegate.debug("LbsActiveAccount", "onFailed");
        // Reports result code 13 to the callback, if one is set.
        notifyResult(13);
    }

    /**
     * Records the failure for statistics and the report observer; the BundleListener is not told.
     */
    @Override
    public final void onTimeout() {
        ProtoStatManager2.getInstance().markFailed(1056513, this);
        NetEventLog netEventLog = new NetEventLog();
        netEventLog.resultCode = 7;
        netEventLog.recvCount = 1;
        netEventLog.sendCount = 1056513;
        netEventLog.netType = 0;
        netEventLog.recordEventTime(this.startTime);
        this.listener.onReport(netEventLog);
    }

    // Stores the linkd addresses and account data returned by LBS, then reports the result.
    void handleActiveAccountRes(ConnectInfoRes activeAccountRes) {
        LogDelegate.debug("LbsActiveAccount", "handleActiveAccountRes: " + activeAccountRes.toString());
        if (activeAccountRes.resCode == 200) {
            LogDelegate.info("LbsActiveAccount", "==  Linkd tcp address return by LBS  ==");
            for (RouterAddress routerAddress : activeAccountRes.linkds) {
                LogDelegate.info("LbsActiveAccount", routerAddress.toString());
            }
            LogDelegate.info("LbsActiveAccount", "==  Linkd tcp address return by LBS  ==");
            // Passes null for the UDP list because this response supplies TCP linkd addresses
            // only.
            this.config.getPolicy().getLinkdAddressPool().replaceEndpoints(NetworkUtil.toAddressList(activeAccountRes.linkds), null);
            boolean accountChanged = false;
            // Counts as a change only when a nonzero stored uid disagrees with the returned one; a
            // stored 0 is simply filled in.
            if (!(this.config.getUid() == 0 || this.config.getUid() == activeAccountRes.uid)) {
                // The 4294967295 mask prints uids as unsigned, so -2 shows as 4294967294.
                LogDelegate.error("LbsActiveAccount", "login lbs result uid is not consistent with user config. res.uid=" + (((long) activeAccountRes.uid) & 4294967295L) + ", config.uid=" + (4294967295L & ((long) this.config.getUid())));
                this.config.getUid();
                this.config.onAccountChanged();
                accountChanged = true;
            }
            this.config.setVisitorUid(activeAccountRes.uid);
            this.config.setVersion("0");
            this.config.setVisitorCookie(activeAccountRes.cookie);
            this.config.setLoginTs(activeAccountRes.timestamp);
            // Client time is stored as whole seconds of wall clock plus elapsed milliseconds since
            // boot.
            this.config.setLoginClientTs((int) (System.currentTimeMillis() / 1000), SystemClock.elapsedRealtime());
            // A non-positive appId from the server leaves the configured appId in place.
            if (activeAccountRes.appId <= 0) {
                LogDelegate.warn("LbsActiveAccount", "oops appId is not positive");
            } else {
                this.config.setAppId(activeAccountRes.appId);
            }
            this.config.setClientIp(activeAccountRes.clientIp);
            // Persists everything set above in one step, before the callback hears of success.
            this.config.saveData();
            DeviceIdManager.refreshDfHistory(this.context);
            if (this.callback != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("result_code", 0);
                bundle.putBoolean("account_changed", accountChanged);

                this.callback.handleBundle(bundle);
            }
        } else {
            // Non-200 codes go to the callback as they are, with no mapping.
            notifyResult(activeAccountRes.resCode);
        }
    }

    private void notifyResult(int resultCode) {
        if (this.callback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("result_code", resultCode);

            this.callback.handleBundle(bundle);
        }
    }
}
