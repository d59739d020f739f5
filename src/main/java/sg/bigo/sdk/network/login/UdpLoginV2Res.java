/*
 * Pairs a flag and a result code as two 4-byte ints, written and read in the same order, so size
 * is a fixed 8. A short buffer on read becomes InvalidProtocolData, and flag may already be
 * updated by then.
 */
package sg.bigo.sdk.network.login;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

public final class UdpLoginV2Res implements Marshallable {
    public int flag;
    public int resCode;

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final int size() {
        return 8;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(this.flag);
        buffer.putInt(this.resCode);
        return buffer;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.flag = buffer.getInt();
            this.resCode = buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        return "PCS_UdpLoginV2Res flag=" + this.flag + ", resCode=" + this.resCode;
    }
}
