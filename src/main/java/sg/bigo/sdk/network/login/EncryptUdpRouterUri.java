/*
 * Carries a uid and an opaque byte payload for the encrypted UDP router. It uses the same
 * Marshallable pattern as EncryptUdpRouterCommon, but without the uri.
 */
package sg.bigo.sdk.network.login;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 * Wire layout is uid then length-prefixed bytes, mirrored by size, marshall and unmarshall.
 */
public final class EncryptUdpRouterUri implements Marshallable {
    public byte[] data;
    public int uid;

    @Override
    public final int size() {
        // uid(int) data(bytes)
        return 4 + ProtoSerializer.calcBytesSize(this.data);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer in) {
        in.putInt(this.uid);
        ProtoSerializer.marshallBytes(in, this.data);
        return in;
    }

    @Override
    public final void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        // On a short buffer the uid may already be overwritten when the payload read fails, and
        // the failure surfaces as InvalidProtocolData.
        try {
            this.uid = out.getInt();
            this.data = ProtoSerializer.unmarshallBytes(out);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // As in the common message, data is printed as an array reference, not as its bytes.
        return "PCS_EncryptUdpRouterURI uid=" + this.uid + ", data=" + this.data;
    }
}
