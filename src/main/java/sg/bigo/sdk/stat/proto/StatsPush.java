/*
 * Decodes a push that carries two ints, ruri and then seqId; size and marshall throw, so the
 * packet can only be received. unmarshall turns a short buffer into InvalidProtocolData, so
 * callers see a protocol error instead of a raw buffer exception. seq() and setSeq share the seqId
 * field that the decoder fills.
 */
package sg.bigo.sdk.stat.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class StatsPush implements Packet {
    public static int URI = 0;
    public int ruri;
    public int seqId;

    static {
        // URI is declared as 0 and set here when the class loads; uri() reads this mutable static
        // on every call.
        URI = 520392;
    }

    public final int size() {
        throw new UnsupportedOperationException();
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads exactly 8 bytes in field order. If fewer remain, the fields read before the failure
     * keep their new values.
     */
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.ruri = in.getInt();
            this.seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ruri(").append(this.ruri).append(")");
        builder.append("seqId(").append(this.seqId).append(")");
        return builder.toString();
    }

    public final int seq() {
        return this.seqId;
    }

    public final int uri() {
        return URI;
    }

    public final void setSeq(int seqId) {
        this.seqId = seqId;
    }
}
