/*
 * Wraps a byte array that is sized and written through ProtoSerializer's byte-array helpers.
 * unmarshall reads nothing, so data keeps whatever the caller set, which is null by default.
 */
package sg.bigo.sdk.network.login;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class RawBytes implements Marshallable {
    public byte[] data = null;

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final int size() {
        return ProtoSerializer.calcBytesSize(this.data);
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        ProtoSerializer.marshallBytes(buffer, this.data);
        return buffer;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) {
    }
}
