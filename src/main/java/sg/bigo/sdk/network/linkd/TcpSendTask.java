/*
 * Hands one packet's uri and buffer to onPacket: on the given PacketHandler when one was supplied,
 * and on the connection's linkdConfig otherwise. The last argument is 0 here, whereas the two UDP
 * send tasks pass 1.
 */
package sg.bigo.sdk.network.linkd;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.PacketHandler;

final class TcpSendTask implements Runnable {
    final ByteBuffer buffer;
    final PacketHandler packet;
    final int uri;
    final LinkdConnection.TcpListener owner;

    TcpSendTask(LinkdConnection.TcpListener tcpListener, PacketHandler packetHandler, int uri, ByteBuffer byteBuffer) {
        this.owner = tcpListener;
        this.packet = packetHandler;
        this.uri = uri;
        this.buffer = byteBuffer;
    }

    @Override
    public final void run() {
        if (this.packet != null) {
            this.packet.onPacket(this.uri, this.buffer, 0);
        } else {
            this.owner.connection.linkdConfig.onPacket(this.uri, this.buffer, 0);
        }
    }
}
