/*
 * Receives the result bundle of a Linkd IP request, clears the owner's last-request timestamp,
 * then branches on the result code and on whether the request was made as a visitor. A visitor
 * success goes on to connectLinkd with the stored ip and start time, while a non-visitor outcome
 * only closes the session statistics for that ip. For visitors, a failure also reports the login
 * result with result_data and cancels the pending task. Result code 22 additionally fires the
 * kick-off listener when one is set.
 */
package sg.bigo.sdk.network.linkd;

import android.os.Bundle;

import sg.bigo.log.Logger;
import sg.bigo.sdk.network.stat.SessionStatManager;
import sg.bigo.svcapi.BundleListener;

/**
 * Handles the response from requestLinkdIp and decides whether to
 * initiate connectLinkd.
 */
final class LinkdIpRequestCallback implements BundleListener {
    final boolean isVisitor;
    final String ip;
    // Start time
    final long startTime;
    final BaseLinkdManager owner;

    LinkdIpRequestCallback(BaseLinkdManager owner, boolean isVisitor, String ip, long startTime) {
        this.owner = owner;
        this.isVisitor = isVisitor;
        this.ip = ip;
        this.startTime = startTime;
    }

    @Override
    public void handleBundle(Bundle bundle) {
        owner.lastLinkdIpRequestTime.set(0L);
        // A bundle without result_code reads as 12, which goes down the failure branch.
        int resultCode = bundle.getInt("result_code", 12);
        if (resultCode == 0) {
            Logger.info("lorlator-net-linkd", "requestLinkdIp.onOpSuccess");
            if (isVisitor) {
                owner.connectLinkd(ip, startTime);
            } else {
                SessionStatManager.getInstance().markSessionEnd(ip, resultCode);
            }
        } else {
            String resultData = bundle.getString("result_data");
            Logger.warn("lorlator-net-linkd", "requestLinkdIp.onOpFailed:" + resultCode);
            if (isVisitor) {
                owner.notifyLoginResult(resultCode, resultData, false);
                owner.cancelPendingTask();
            } else {
                SessionStatManager.getInstance().markSessionEnd(ip, resultCode);
            }
            if (resultCode == 22 && owner.kickOffListener != null) {
                Logger.error("lorlator-net-linkd", "requestLinkdIp onKickOff");
                owner.kickOffListener.onResult(resultCode);
            }
        }
    }
}
