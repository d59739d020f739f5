/*
 * Header checking, handshake creation and the symmetric decrypt and encrypt steps that a
 * Connection applies to its packets.
 */
package sg.bigo.sdk.network.connection;

import java.nio.ByteBuffer;

public interface PacketCodec {
    int checkHeader(ByteBuffer byteBuffer);

    ByteBuffer createHandshake() throws Exception;

    ByteBuffer decrypt2(ByteBuffer byteBuffer);

    ByteBuffer encrypt2(ByteBuffer byteBuffer);
}
