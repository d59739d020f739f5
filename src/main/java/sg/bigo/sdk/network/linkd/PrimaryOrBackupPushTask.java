/*
 * Sends a buffer over UDP L1. It prefers the owner's login connection and falls back to the
 * connecting connection only when that is null and useConnecting is set. With neither available,
 * the buffer is dropped.
 */
package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

final class PrimaryOrBackupPushTask implements Runnable {
    final BaseLinkdManager owner;
    final boolean useConnecting;
    final ByteBuffer buffer;

    PrimaryOrBackupPushTask(BaseLinkdManager owner, boolean useConnecting, ByteBuffer buffer) {
        this.owner = owner;
        this.useConnecting = useConnecting;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        LinkdConnection conn = owner.loginConn;
        if (conn == null && useConnecting) {
            conn = owner.connectingConn;
        }
        if (conn != null) {
            conn.sendUdpL1(buffer);
        }
    }
}
