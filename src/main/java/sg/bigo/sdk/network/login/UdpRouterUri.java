/*
 * Carries the same cookie, inner uri and inner bytes as the common router message but no packet
 * id, in that order for both writing and reading. size counts 8 for the two ints plus the byte
 * array. A short buffer when decoding becomes InvalidProtocolData, possibly after cookie and
 * rawUri are already set.
 */
package sg.bigo.sdk.network.login;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UdpRouterUri implements Marshallable {
    public int cookie;
    public byte[] rawData;
    public int rawUri;

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final int size() {
        return ProtoSerializer.calcBytesSize(this.rawData) + 8;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.cookie);
        buffer.putInt(this.rawUri);
        ProtoSerializer.marshallBytes(buffer, this.rawData);
        return buffer;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.cookie = buffer.getInt();
            this.rawUri = buffer.getInt();
            this.rawData = ProtoSerializer.unmarshallBytes(buffer);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PCS_UdpRouterURI");
        sb.append(" cookie=");
        sb.append(this.cookie);
        sb.append(", rawUri=");
        sb.append(this.rawUri);
        sb.append(", rawData=");
        // rawData is appended as an array reference, so its contents do not appear.
        sb.append(this.rawData);
        return sb.toString();
    }
}
