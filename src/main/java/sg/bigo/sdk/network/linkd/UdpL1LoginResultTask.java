/*
 * Attempts the UDP L1 login and records the outcome in udpL1Ok. The flag is set false on failure,
 * so a failed attempt also clears an earlier success.
 */
package sg.bigo.sdk.network.linkd;

import sg.bigo.log.Logger;

final class UdpL1LoginResultTask implements Runnable {
    final LinkdConnection.UdpL1Listener owner;

    UdpL1LoginResultTask(LinkdConnection.UdpL1Listener udpL1Listener) {
        this.owner = udpL1Listener;
    }

    @Override
    public final void run() {
        if (this.owner.connection.sendUdpLogin()) {
            this.owner.connection.udpL1Ok = true;
            Logger.debug("lorlator-net-linkd", "UDP L1 login success");
            return;
        }
        this.owner.connection.udpL1Ok = false;
        Logger.debug("lorlator-net-linkd", "UDP L1 login failed");
    }
}
