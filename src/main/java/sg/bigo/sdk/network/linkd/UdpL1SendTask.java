/*
 * Like TcpSendTask but for the UDP L1 listener: the uri and buffer go to the supplied
 * PacketHandler, or to linkdConfig when it is null, with 1 instead of 0 as the last argument.
 */
package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.PacketHandler;

final class UdpL1SendTask implements Runnable {
    final ByteBuffer buffer;
    final int uri;
    final PacketHandler packet;
    final LinkdConnection.UdpL1Listener owner;

    UdpL1SendTask(LinkdConnection.UdpL1Listener udpL1Listener, PacketHandler packetHandler, int uri, ByteBuffer byteBuffer) {
        this.owner = udpL1Listener;
        this.packet = packetHandler;
        this.uri = uri;
        this.buffer = byteBuffer;
    }

    @Override
    public final void run() {
        if (this.packet != null) {
            this.packet.onPacket(this.uri, this.buffer, 1);
        } else {
            this.owner.connection.linkdConfig.onPacket(this.uri, this.buffer, 1);
        }
    }
}
