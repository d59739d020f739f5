/*
 * Attempts the UDP L2 login. A failure is only logged, with no flag set and no retry from here.
 */
package sg.bigo.sdk.network.linkd;

import sg.bigo.log.Logger;

final class UdpL2LoginCheckTask implements Runnable {
    final LinkdConnection.UdpL2Listener owner;

    UdpL2LoginCheckTask(LinkdConnection.UdpL2Listener udpL2Listener) {
        this.owner = udpL2Listener;
    }

    @Override
    public final void run() {
        if (!this.owner.connection.sendUdpL2Login()) {
            Logger.error("lorlator-net-linkd", "UDP L2 login failed");
        }
    }
}
