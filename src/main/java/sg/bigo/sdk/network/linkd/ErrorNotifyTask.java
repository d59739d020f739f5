/*
 * Runnable that reports a connection error by calling handleDisconnect on the listener's
 * connection, passing the stored code and message unchanged.
 */
package sg.bigo.sdk.network.linkd;

final class ErrorNotifyTask implements Runnable {
    final int code;
    final String message;
    final LinkdConnection.TcpListener owner;

    ErrorNotifyTask(LinkdConnection.TcpListener tcpListener, int code, String message) {
        this.owner = tcpListener;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        // Reason 11 is used when a TCP channel exists, and 10 when it is null.
        if (this.owner.connection.tcpChannel != null) {
            this.owner.connection.handleDisconnect(11, this.code, this.message);
        } else {
            this.owner.connection.handleDisconnect(10, this.code, this.message);
        }
    }
}
