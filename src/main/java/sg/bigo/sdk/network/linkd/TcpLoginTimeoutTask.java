/*
 * Runnable that watches the pending prepare-login packet of one LinkdConnection and stops as soon
 * as that packet is cleared. The deadline and retried values it reads and changes live on that
 * packet object, so successive runs share them. Each run re-arms through schedulePrepareLoginCheck
 * unless it disconnects.
 */
package sg.bigo.sdk.network.linkd;

import android.os.SystemClock;

import sg.bigo.log.Logger;
import sg.bigo.sdk.network.stat2.ProtoStatManager2;

/**
 * Checks if TCP login has timed out.
 * Deadline not yet reached -> reschedule check.
 * Max retries reached -> disconnect + mark failed.
 * Otherwise -> resend the pending packet.
 */
final class TcpLoginTimeoutTask implements Runnable {
    final LinkdConnection connection;

    TcpLoginTimeoutTask(LinkdConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        if (connection.pendingPrepareLogin == null) {
            return;
        }
        if (connection.pendingPrepareLogin.deadline > SystemClock.elapsedRealtime()) {
            connection.schedulePrepareLoginCheck();
        } else {
            Logger.info("lorlator-net-linkd", "TCP login timeout check resend count(" + connection.pendingPrepareLogin.retried + ") max(" + connection.pendingPrepareLogin.retryCount + ")");
            // retried counts resends; the connection gives up once it reaches retryCount.
            if (connection.pendingPrepareLogin.retried >= connection.pendingPrepareLogin.retryCount) {
                connection.disconnectWithReason(13);
                // Only these two uris are reported as failed to protocol statistics; any other uri
                // just disconnects.
                if (connection.pendingPrepareLogin.uri == 512279) {
                    ProtoStatManager2.getInstance().markFailed(512279, connection.tcpChannel);
                } else if (connection.pendingPrepareLogin.uri == 512791) {
                    ProtoStatManager2.getInstance().markFailed(512791, connection.tcpChannel);
                }
            } else {
                Logger.info("lorlator-net-linkd", "TCP login timeout check resend");
                connection.pendingPrepareLogin.retried++;
                // Each resend pushes the deadline out by baseTimeout divided by retryCount + 1.
                // For example, baseTimeout 9000 and retryCount 2 add 3000 per resend.
                connection.pendingPrepareLogin.deadline += (long) (connection.pendingPrepareLogin.baseTimeout / (connection.pendingPrepareLogin.retryCount + 1));
                connection.sendTcp(connection.pendingPrepareLogin.buffer);
                connection.schedulePrepareLoginCheck();
            }
        }
    }
}
