/*
 * Handles the visitor register result bundle and always clears the owner's last visitor request
 * time first. On code 0 it continues with connectLinkd, using the start time given at
 * construction. Any other code reports the failure with result_data and cancels the pending task.
 */
package sg.bigo.sdk.network.linkd;

import android.os.Bundle;

import sg.bigo.log.Logger;
import sg.bigo.svcapi.BundleListener;

/**
 * Handles visitor register result.
 * On success, initiates connectLinkd. On failure, reports error.
 */
final class VisitorRegisterCallback implements BundleListener {
    final BaseLinkdManager owner;
    final String visitorId;
    final long startTime;

    VisitorRegisterCallback(BaseLinkdManager owner, String visitorId, long startTime) {
        this.owner = owner;
        this.visitorId = visitorId;
        this.startTime = startTime;
    }

    @Override
    public void handleBundle(Bundle bundle) {
        owner.lastVisitorRequestTime.set(0L);
        // A missing result_code reads as 12 and is handled as a failure.
        int resultCode = bundle.getInt("result_code", 12);
        if (resultCode == 0) {
            Logger.info("lorlator-net-linkd", "registerVisitor.onOpSuccess");
            owner.connectLinkd(visitorId, startTime);
        } else {
            String resultData = bundle.getString("result_data");
            Logger.warn("lorlator-net-linkd", "registerVisitor.onOpFailed:" + resultCode);
            owner.notifyLoginResult(resultCode, resultData, false);
            owner.cancelPendingTask();
        }
    }
}
