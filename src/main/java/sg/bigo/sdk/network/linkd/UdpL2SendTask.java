/*
 * Same routing as UdpL1SendTask but for the UDP L2 listener: the supplied PacketHandler receives
 * the uri and buffer if present, otherwise linkdConfig does, with 1 as the last argument.
 */
package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.PacketHandler;

final class UdpL2SendTask implements Runnable {
    final ByteBuffer buffer;
    final int uri;
    final PacketHandler packet;
    final LinkdConnection.UdpL2Listener owner;

    UdpL2SendTask(LinkdConnection.UdpL2Listener udpL2Listener, PacketHandler packetHandler, int uri, ByteBuffer byteBuffer) {
        this.owner = udpL2Listener;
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
