/*
 * Outbound-only route acknowledgement: marshall writes appId, routeId and seqId as three ints, and
 * unmarshall throws.
 */
package sg.bigo.sdk.push.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;

public final class PushRouteAck implements Packet {
    /**
     * URI is private here, so other code can read it only through uri().
     */
    private static final int URI = 0x21c1d;

    public int appId;
    public int routeId;
    public int seqId;

    @Override
    public final int uri() {
        return URI;
    }

    @Override
    public final int size() {
        // Three ints, 3 × 4 = 12 bytes, matching what marshall writes.
        return 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(appId);
        buf.putInt(routeId);
        buf.putInt(seqId);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int seq() {
        return seqId;
    }

    @Override
    public final void setSeq(int seq) {
        seqId = seq;
    }
}
