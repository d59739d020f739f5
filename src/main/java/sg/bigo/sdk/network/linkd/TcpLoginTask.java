/*
 * Sends the prepare-login message on the TCP connection. Success notifies that it was sent;
 * failure logs an error and disconnects with reason 11.
 */
package sg.bigo.sdk.network.linkd;

import sg.bigo.log.Logger;

final class TcpLoginTask implements Runnable {
    final LinkdConnection.TcpListener owner;

    TcpLoginTask(LinkdConnection.TcpListener tcpListener) {
        this.owner = tcpListener;
    }

    @Override
    public final void run() {
        if (this.owner.connection.sendPrepareLogin()) {
            this.owner.connection.notifyPrepareLoginSent();
            return;
        }
        Logger.error("lorlator-net-linkd", "TCP send prepareLogin error");
        this.owner.connection.disconnectWithReason(11);
    }
}
