/*
 * Connect timeout posted by UdpConnection: if state2 is still below 6 (neither ready nor closed)
 * when it runs, it logs and calls fail.
 */
package sg.bigo.sdk.network.connection;

import sg.bigo.log.Logger;

final class UdpConnectTimeoutTask implements Runnable {
    final UdpConnection connection;

    UdpConnectTimeoutTask(UdpConnection connection) {
        this.connection = connection;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.connection.state2 < 6) {
            Logger.error("lorlator-net-udp", "UDP connecting timeout " + this.connection.address);
            this.connection.fail();
        }
    }
}
