/*
 * Connect timeout for a TCP link: if connState is still below 6 when it runs, it logs the timeout,
 * records stat error code 101 for the connection's uri and reports onError(0, null).
 */
package sg.bigo.sdk.network.connection;

import sg.bigo.log.Logger;
import sg.bigo.sdk.network.stat.SessionStatManager;

final class TcpConnectTimeoutTask implements Runnable {
    final TcpConnection connection;

    TcpConnectTimeoutTask(TcpConnection connection) {
        this.connection = connection;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.connection.connState < 6) {
            Logger.error("lorlator-net-tcp", "TCP connecting timeout " + this.connection.address);
            SessionStatManager.getInstance().markConnError(this.connection.uri, (byte) 101);
            this.connection.onError(0, null);
        }
    }
}
