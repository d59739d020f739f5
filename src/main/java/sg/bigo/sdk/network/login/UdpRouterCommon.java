/*
 * Wraps an inner message for routing as a cookie, the inner uri, the inner bytes and a trailing
 * packet id. marshall and unmarshall handle these fields in the same order. size adds 12 for the
 * three ints to the byte array's encoded size, and underflow while reading becomes
 * InvalidProtocolData.
 */
package sg.bigo.sdk.network.login;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UdpRouterCommon implements Marshallable {
    public int cookie;
    public int packetId;
    public byte[] rawData;
    public int rawUri;

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final int size() {
        return ProtoSerializer.calcBytesSize(this.rawData) + 12;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.cookie);
        buffer.putInt(this.rawUri);
        ProtoSerializer.marshallBytes(buffer, this.rawData);
        // packetId follows the variable-length rawData, so a reader reaches it only after
        // consuming the whole byte array.
        buffer.putInt(this.packetId);
        return buffer;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.cookie = buffer.getInt();
            this.rawUri = buffer.getInt();
            this.rawData = ProtoSerializer.unmarshallBytes(buffer);
            this.packetId = buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PCS_UdpRouterCommon");
        sb.append(" cookie=");
        sb.append(this.cookie);
        sb.append(", rawUri=");
        sb.append(this.rawUri);
        sb.append(", rawData=");
        // Appends the array reference, so the bytes themselves are not shown.
        sb.append(this.rawData);
        sb.append(", packetId=");
        sb.append(this.packetId);
        return sb.toString();
    }
}
