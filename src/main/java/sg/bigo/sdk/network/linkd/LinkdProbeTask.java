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
            // Addresses shorter than 4 bytes are encoded as 0.
            if (ip != null && ip.length >= 4) {
                encodedIp = SystemPropUtil.ipToInt(ip);
            } else {
                encodedIp = 0;
            }
            // Sends an L1 probe carrying the uid and reports it with the last flag false; with
            // only TCP, pings are reported with that flag true.
            if (connection.isUdpL1Available()) {
                IntMessage probe = new IntMessage();
                probe.value = connection.linkdConfig.getUid();
                connection.sendUdpL1(ProtoSerializer.marshall(3863, probe));
                connection.pingHelper.onPingSent(probe.value);
                connection.udpPingCallback.sendPing(
                        connection.linkdConfig.getAppId(),
                        probe.value,
                        connection.linkdConfig.hasFailed(),
                        false,
                        encodedIp,
                        connection.getSessionId());
            } else if (connection.tcpLoggedIn) {
                connection.udpPingCallback.sendPing(
                        connection.linkdConfig.getAppId(),
                        connection.linkdConfig.getUid(),
                        connection.linkdConfig.hasFailed(),
                        true,
                        encodedIp,
                        connection.getSessionId());
            } else {
                // Pinging stops when neither UDP L1 nor TCP login is available.
                connection.udpPingCallback.stopPing();
            }
            if (connection.tcpLoggedIn) {
                // Removed before posting so only one ping task is ever pending.
                connection.mainHandler.removeCallbacks(connection.activePingTask);
                connection.mainHandler.postDelayed(connection.activePingTask, 2000L);
            }
        }
    }
}
