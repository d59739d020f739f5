/*
 * Runnable that starts visitor registration for the given visitor id only when the config reports
 * reconnect as available; otherwise it just logs.
 */
package sg.bigo.sdk.network.linkd;

import sg.bigo.log.Logger;

/**
 * Checks if visitor service is valid before initiating visitor login.
 */
final class VisitorCheckTask implements Runnable {
    final BaseLinkdManager owner;
    final String visitorId;

    VisitorCheckTask(BaseLinkdManager owner, String visitorId) {
        this.owner = owner;
        this.visitorId = visitorId;
    }

    @Override
    public void run() {
        if (owner.config.isReconnectAvailable()) {
            owner.registerVisitor(visitorId);
        } else {
            Logger.info("lorlator-net-linkd", "isVisitorServiceValid false");
        }
    }
}
