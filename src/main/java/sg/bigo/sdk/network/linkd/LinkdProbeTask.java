/*
 * Runnable that drives the UDP ping cycle of one LinkdConnection. It does nothing unless the
 * connection has a ping callback and a UDP L1 address with a resolved IP. When the L1 link is
 * available it sends a probe packet under a fresh sequence id, records that id in the ping tracker
 * and passes it to the callback. If only logged in, it registers a ping request with the fourth
 * argument true and sends nothing. Otherwise it resets the callback.
 */
package sg.bigo.sdk.network.linkd;

import sg.bigo.sdk.network.login.IntMessage;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.util.SystemPropUtil;

/**
 * Probe task: sends a UDP probe when the UDP link is available, reports
 * the ping state, and reschedules itself every 2s while logged in.
 */
final class LinkdProbeTask implements Runnable {
    final LinkdConnection connection;

    LinkdProbeTask(LinkdConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        if (connection.udpPingCallback != null && connection.udpL1Address != null
                && connection.udpL1Address.getAddress() != null) {
            byte[] ip = connection.udpL1Address.getAddress().getAddress();
            int encodedIp;
            // Addresses shorter than four bytes are encoded as 0, so the ping request still gets
            // an IP field.
            if (ip != null && ip.length >= 4) {
                encodedIp = SystemPropUtil.ipToInt(ip);
            } else {
                encodedIp = 0;
            }
            if (connection.isUdpL1Available()) {
                IntMessage probe = new IntMessage();
                probe.value = connection.linkdConfig.nextSeqId();
                connection.sendUdpL1(ProtoSerializer.marshall(3863, probe));
                connection.pingTracker.addUdpSeq(probe.value);
                connection.udpPingCallback.addPingRequest(
                        connection.getSessionFlags(),
                        probe.value,
                        connection.linkdConfig.isInCall(),
                        false,
                        encodedIp,
                        connection.getSessionId());
            } else if (connection.isLoggedIn) {
                connection.udpPingCallback.addPingRequest(
                        connection.getSessionFlags(),
                        connection.linkdConfig.nextSeqId(),
                        connection.linkdConfig.isInCall(),
                        true,
                        encodedIp,
                        connection.getSessionId());
            } else {
                connection.udpPingCallback.reset();
            }
            if (connection.isLoggedIn) {
                // Removing before posting leaves at most one pending activePingTask on the
                // handler, so repeated runs do not stack up timers while logged in.
                connection.handler.removeCallbacks(connection.activePingTask);
                connection.handler.postDelayed(connection.activePingTask, 2000L);
            }
        }
    }
}
