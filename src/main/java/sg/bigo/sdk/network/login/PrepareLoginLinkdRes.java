/*
 * Decodes the reply to login preparation: uid and the result code are required, and serverTime and
 * serverFlag are each read only when at least 4 more bytes remain. Encoding throws
 * UnsupportedOperationException.
 */
package sg.bigo.sdk.network.login;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public final class PrepareLoginLinkdRes implements Marshallable {
    public int res;
    public int serverFlag = 0;
    public int serverTime = 0;
    public int uid;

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
            this.uid = buffer.getInt();
            this.res = buffer.getInt();
            // A 12-byte body reads serverTime and leaves serverFlag at 0, a 16-byte body fills
            // both, and an 8-byte body leaves both at their defaults.
            if (buffer.remaining() >= 4) {
                this.serverTime = buffer.getInt();
            }
            if (buffer.remaining() >= 4) {
                this.serverFlag = buffer.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        // uid is shown as unsigned through the 32-bit mask.
        return "PCS_PrepareLoginLinkdRes uid=" + (((long) this.uid) & 4294967295L) + ", res=" + this.res;
    }
}
