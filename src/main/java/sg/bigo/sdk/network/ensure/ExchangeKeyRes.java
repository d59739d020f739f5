/*
 * Decodes the server's reply to the plain key request by reading one byte field into key; size()
 * and marshall() always throw UnsupportedOperationException.
 */
package sg.bigo.sdk.network.ensure;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class ExchangeKeyRes implements Marshallable {
    public byte[] key = null;

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // A buffer too short for the field raises BufferUnderflowException, which is rethrown as
        // InvalidProtocolData. In that case key keeps its previous value, which is null on a new
        // instance.
        try {
            this.key = ProtoSerializer.unmarshallBytes(buffer);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
