/*
 * Sends a buffer over TCP on the owner's login connection. The unlocked null check returns early
 * without taking the lock, and the check is repeated under the owner's monitor before sending.
 */
package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

final class PrimaryDataTask implements Runnable {
    final BaseLinkdManager owner;
    final ByteBuffer buffer;

    PrimaryDataTask(BaseLinkdManager owner, ByteBuffer buffer) {
        this.owner = owner;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        if (owner.loginConn == null) return;
        synchronized (owner) {
            if (owner.loginConn != null) {
                owner.loginConn.sendTcp(buffer);
            }
        }
    }
}
