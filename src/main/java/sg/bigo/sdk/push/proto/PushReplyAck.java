/*
 * Inbound-only reply packet: unmarshall reads an int code and then seqId, and turns buffer
 * underflow into InvalidProtocolData. size and marshall throw, and seq and setSeq expose seqId.
 */
package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class PushReplyAck implements Packet  {
    public static final int URI = 0x21d1d;
    
    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int uri() {
        return URI;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buf)
            throws InvalidProtocolData {
        try {
            // code comes before seqId in the buffer, although the fields are declared in the
            // opposite order.
            code = buf.getInt();
            seqId = buf.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
    
    public int seqId;

    public int code;

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }


}
