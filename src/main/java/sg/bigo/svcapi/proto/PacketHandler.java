package sg.bigo.svcapi.proto;

import java.nio.ByteBuffer;

/**
 * Takes a received frame for a uri; channel tells the transport it came on (0 TCP, 1 UDP).
 */
public interface PacketHandler {
    void onPacket(int uri, ByteBuffer buffer, int channel);
}
