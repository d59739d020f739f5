/*
 * Sends a buffer over UDP L2. It prefers the owner's login connection and falls back to the
 * connecting connection only when that is null and useConnecting is set. With neither available,
 * the buffer is dropped.
 */
package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

final class PrimaryOrBackupReplyTask implements Runnable {
    final BaseLinkdManager owner;
    final boolean useConnecting;
    final ByteBuffer buffer;

    PrimaryOrBackupReplyTask(BaseLinkdManager owner, boolean useConnecting, ByteBuffer buffer) {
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
            conn.sendUdpL2(buffer);
        }
    }
}
