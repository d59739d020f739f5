/*
 * Reads a single 4-byte result code from a reply; size and marshall throw
 * UnsupportedOperationException, so instances are filled only through unmarshall. A buffer with
 * fewer than 4 bytes raises InvalidProtocolData and leaves resCode unchanged.
 */
package sg.bigo.sdk.network.login;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public final class LoginLinkdRes implements Marshallable {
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
        try {
            this.resCode = buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        return "PCS_LoginLinkdRes res=" + this.resCode;
    }
}
