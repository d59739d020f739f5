/*
 * Carries a single 4-byte result code in both directions. Unlike most readers in this package,
 * unmarshall does not catch underflow, so a short buffer raises BufferUnderflowException directly.
 */
package sg.bigo.sdk.network.login;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;

public final class UdpLoginRes implements Marshallable {
    public int resCode;

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final int size() {
        return 4;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.resCode);
        return buffer;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) {
        this.resCode = buffer.getInt();
    }

    public final String toString() {
        return "PCS_UdpLoginRes resCode=" + this.resCode;
    }
}
