/*
 * Builds the client's unpadded key request carrying an RSA public key. size() adds the
 * serializer's sizes of exponent and modulus, and marshall() writes modulus before exponent.
 * unmarshall() always throws UnsupportedOperationException.
 */
package sg.bigo.sdk.network.ensure;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class RsaKeyRequest implements Marshallable {
    private byte[] exponent;
    private byte[] modulus;

    public RsaKeyRequest(byte[] _exponent, byte[] _modulus) {
        this.exponent = _exponent;
        this.modulus = _modulus;
    }

    @Override
    public final int size() {
        return ((ProtoSerializer.calcBytesSize(this.exponent) + 0) + ProtoSerializer.calcBytesSize(this.modulus));
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buffer) {
        // The wire order is modulus then exponent, the reverse of the constructor's parameter
        // order.
        ProtoSerializer.marshallBytes(buffer, this.modulus);
        ProtoSerializer.marshallBytes(buffer, this.exponent);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
