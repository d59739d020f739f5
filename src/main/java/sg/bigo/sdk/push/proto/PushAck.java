/*
 * Inbound-only packet: unmarshall reads appId and a flag byte, then reads routeId and seqId only
 * if bytes remain. marshall throws.
 */
package sg.bigo.sdk.push.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class PushAck implements Packet {
    public static final int URI = 0x20e1d;

    @Override
    public final int uri() {
        return URI;
    }

    @Override
    public final int size() {
        // 13 bytes is the full form that unmarshall can read: appId, flag, routeId and seqId,
        // 4+1+4+4.
        return 13;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        appId = buf.getInt();
        flag = buf.get();
        // routeId and seqId are optional trailing fields; when absent they keep their previous
        // values, which are zero on a new instance.
        if (buf.hasRemaining()) {
            routeId = buf.getInt();
        }
        if (buf.hasRemaining()) {
            seqId = buf.getInt();
        }
    }

    public int appId;
    public byte flag;
    public int routeId;
    public int seqId;

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }

}
