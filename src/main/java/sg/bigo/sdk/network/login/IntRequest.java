/*
 * An outgoing Packet holding a single int under the uri in its static field; it writes 4 bytes and
 * cannot be decoded. seq is always 0 and setSeq ignores its input.
 */
package sg.bigo.sdk.network.login;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;

public final class IntRequest implements Packet {
    /**
     * uri is a mutable static, so changing it changes uri() for every instance.
     */
    public static int uri = 4887;
    public int value;

    @Override // sg.bigo.svcapi.Packet
    public final int size() {
        return 4;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.value);
        return buffer;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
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
