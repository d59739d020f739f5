/*
 * Decodes a reply that holds a byte array followed by a 4-byte result code, in that order. It can
 * only be filled by unmarshall, because size and marshall both throw
 * UnsupportedOperationException.
 */
package sg.bigo.sdk.network.login;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class BytesIntResponse implements Marshallable {
    public byte[] data;
    public int resCode;

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // Running out of bytes part way through becomes InvalidProtocolData, and data may already
        // be replaced when reading resCode fails.
        try {
            this.data = ProtoSerializer.unmarshallBytes(buffer);
            this.resCode = buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
