/*
 * Builds the client's outgoing key request. The constructor keeps the RSA exponent and modulus and
 * adds a short random padding array. size() sums the serializer's sizes of all three byte fields,
 * and marshall() writes modulus, exponent and padding in that order. unmarshall() always throws
 * UnsupportedOperationException.
 */
package sg.bigo.sdk.network.ensure;

import java.nio.ByteBuffer;
import java.util.Random;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class EncryptKeyReq implements Marshallable {
    private byte[] exponent;
    private byte[] modulus;
    public byte[] padding;

    public EncryptKeyReq(byte[] _exponent, byte[] _modulus) {
        this.exponent = _exponent;
        this.modulus = _modulus;
        Random rand = new Random(System.currentTimeMillis());
        // nextInt(4) yields 0 to 3, so the padding is zero to three random bytes and may be an
        // empty array.
        this.padding = new byte[rand.nextInt(4)];
        rand.nextBytes(this.padding);
    }

    @Override
    public final int size() {
        return (((ProtoSerializer.calcBytesSize(this.exponent) + 0) + ProtoSerializer.calcBytesSize(this.modulus)) + ProtoSerializer.calcBytesSize(this.padding));
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buffer) {
        ProtoSerializer.marshallBytes(buffer, this.modulus);
        ProtoSerializer.marshallBytes(buffer, this.exponent);
        ProtoSerializer.marshallBytes(buffer, this.padding);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
