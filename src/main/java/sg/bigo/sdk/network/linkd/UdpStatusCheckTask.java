/*
 * Runnable that, for a logged-in connection, starts a UDP L1 connect when the app is in the
 * foreground or in a call, and a UDP L2 connect otherwise. When not logged in, it only logs.
 */
package sg.bigo.sdk.network.linkd;

import sg.bigo.log.Logger;

/**
 * Periodic UDP status check task.
 */
final class UdpStatusCheckTask implements Runnable {
    final LinkdConnection connection;

    UdpStatusCheckTask(LinkdConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        Logger.debug("lorlator-net-linkd", "checkUDPStatus");
        if (connection.isLoggedIn) {
            if (connection.linkdConfig.isForeground() || connection.linkdConfig.isInCall()) {
                connection.startUdpL1Connect();
            } else {
                connection.startUdpL2Connect();
            }
        }
    }
}
