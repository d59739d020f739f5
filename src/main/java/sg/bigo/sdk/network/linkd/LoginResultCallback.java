/*
 * Turns a login result bundle into state changes on the owning manager. A bundle flagged
 * prepare_login_sent only notifies the packet sender and stops. Any other bundle resets protocol
 * statistics and is read as a result code, with 12 when the key is missing. Success passes the
 * connecting connection to onLoginSuccess, signals a connect change and reports code 0. Failure
 * reports the code through onStateChanged, onConnectChanged and notifyLoginResult, in that order.
 */
package sg.bigo.sdk.network.linkd;

import android.os.Bundle;
import android.os.SystemClock;

import java.net.InetSocketAddress;

import sg.bigo.sdk.network.stat2.ProtoStatManager2;
import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.report.NetEventLog;

/**
 * Handles the login result.
 * If "prepare_login_sent" is true, just notifies the packet sender.
 * Otherwise, determines login success or failure and notifies
 * the appropriate callbacks and state listeners.
 */
final class LoginResultCallback implements BundleListener {
    final BaseLinkdManager owner;

    LoginResultCallback(BaseLinkdManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleBundle(Bundle bundle) {
        if (bundle.getBoolean("prepare_login_sent", false)) {
            owner.packetSender.notifyPrepareLoginSent();
            return;
        }
        ProtoStatManager2.getInstance().reset();
        int resultCode = bundle.getInt("result_code", 12);
        if (resultCode == 0) {
            // Login success
            owner.onLoginSuccess(owner.connectingConn);
            owner.onConnectChanged();
            owner.notifyLoginResult(0, null, false);
            return;
        }
        // Login failed — determine pending login uri and connection info
        int loginUri = owner.connectingConn == null
                ? -1
                : owner.connectingConn.pendingPrepareLogin != null
                    ? owner.connectingConn.pendingPrepareLogin.uri
                    : 0;
        long connTime = owner.connectingConn == null ? 0L : owner.connectingConn.getConnectTime();
        InetSocketAddress address = null;
        if (owner.connectingConn != null) {
            address = owner.connectingConn.getConnectedAddress();
        }
        String ip = (address == null || address.getAddress() == null)
                ? ""
                : address.getAddress().toString();
        owner.onStateChanged(owner.connectingConn, resultCode);
        owner.onConnectChanged();
        owner.notifyLoginResult(resultCode, null, false);
        // For result code 13 or 10 while in the foreground, a NetEventLog goes to authInfo. Its
        // sendCount carries the login uri, which is -1 without a connecting connection and 0 when
        // there is no pending prepare-login. Its pass time is 0 when no connect time was recorded.
        if ((resultCode == 13 || resultCode == 10) && owner.isForeground()) {
            NetEventLog log = new NetEventLog();
            log.resultCode = 7;
            log.recvCount = 4;
            log.sendCount = loginUri;
            log.netType = resultCode;
            log.recordIp(ip);
            log.recordPassTime(connTime > 0 ? SystemClock.elapsedRealtime() - connTime : 0L);
            owner.authInfo.onReport(log);
        }
    }
}
