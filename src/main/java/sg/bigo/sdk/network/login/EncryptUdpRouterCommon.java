/*
 * Holds one encrypted UDP router message made of a uid, a uri and an opaque byte payload, and
 * converts it to and from a ByteBuffer through the Marshallable methods.
 */
package sg.bigo.sdk.network.login;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 * Wire layout is uid, uri, then length-prefixed bytes; size, marshall and unmarshall must keep
 * this same order.
 */
public final class EncryptUdpRouterCommon implements Marshallable {
    public byte[] mEncCtx;
    public int mUid;
    public int mUri;

    @Override
    public final int size() {
        // uid(int) uri(int) encCtx(bytes)
        return 8 + ProtoSerializer.calcBytesSize(this.mEncCtx);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer in) {
        in.putInt(this.mUid);
        in.putInt(this.mUri);
        ProtoSerializer.marshallBytes(in, this.mEncCtx);
        return in;
    }

    @Override
    public final void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        // A truncated buffer is reported as InvalidProtocolData. Fields read before the underflow
        // already hold their new values when it is thrown.
        try {
            this.mUid = out.getInt();
            this.mUri = out.getInt();
            this.mEncCtx = ProtoSerializer.unmarshallBytes(out);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // Prints the array reference, not its contents.
        return "PCS_EncryptUdpRouterCommon mUid=" + this.mUid + ", mUri=" + this.mUri + ", mEncCtx=" + this.mEncCtx;
    }
}
