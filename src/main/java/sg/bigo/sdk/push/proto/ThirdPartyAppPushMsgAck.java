/*
 * Outbound-only acknowledgement for a third-party app push: marshall writes appId, seqId, routeId,
 * uid and pushId as ints followed by the ackFlag byte, and unmarshall throws.
 */
package sg.bigo.sdk.push.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;

public final class ThirdPartyAppPushMsgAck implements Packet {
    public static final int URI = 0xb621d;

    public int appId;
    public int seqId;
    public int routeId;
    public int uid;
    public int pushId;
    public byte ackFlag;


    @Override
    public final int uri() {
        return URI;
    }

    @Override
    public final int size() {
        // Five ints and one byte: 5 × 4 + 1 = 21 bytes, matching marshall, so both must change
        // together if a field is added.
        return 21;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(appId);
        buf.putInt(seqId);
        buf.putInt(routeId);
        buf.putInt(uid);
        buf.putInt(pushId);
        buf.put(ackFlag);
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

    @Override
    public final String toString() {
        // Prints every field as signed, including seqId and uid, whereas other packets here mask
        // those to unsigned.
        return "PCS_ThirdPartyAppPushMsgAck{" +
               "appId=" + appId +
               ", seqId=" + seqId +
               ", routeId=" + routeId +
               ", uid=" + uid +
               ", pushId=" + pushId +
               ", ackFlag=" + ackFlag +
               "}";
    }
}
