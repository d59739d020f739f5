/*
 * A Packet with a fixed uri that decodes a uid int followed by a type byte, so size reports 5.
 * marshall returns null without writing anything. seq is pinned at 0 and setSeq discards its
 * argument.
 */
package sg.bigo.sdk.network.login;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class IntByteMessage implements Packet {
    public static int uri = 5143;
    public byte type;
    public int uid;

    @Override // sg.bigo.svcapi.Packet
    public final int size() {
        return 5;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        return null;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // A short buffer is turned into InvalidProtocolData, and uid may already be set when
        // reading type fails.
        try {
            this.uid = buffer.getInt();
            this.type = buffer.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return uri;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int seq() {
        return 0;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void setSeq(int seq) {
    }
}
