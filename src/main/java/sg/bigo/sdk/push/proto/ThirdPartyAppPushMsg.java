/*
 * Push message that extends PushPayload with a 12-byte header. appId, seqId and routeId are
 * written or read first, and the superclass then handles its own part. Marshalling and
 * unmarshalling therefore both keep the header before the body.
 */
package sg.bigo.sdk.push.proto;

import java.nio.ByteBuffer;

import sg.bigo.sdk.push.PushPayload;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class ThirdPartyAppPushMsg extends PushPayload implements Packet {
    public static final int URI = 0xb611d;

    public int appId;
    public int seqId;
    public int routeId;

    @Override
    public final int uri() {
        return URI;
    }

    @Override
    public final int size() {
        // Adds the three header ints, 12 bytes, to whatever PushPayload reports for its own
        // fields.
        return super.size() + 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(appId);
        buf.putInt(seqId);
        buf.putInt(routeId);
        // super.marshall receives the buffer positioned after the header, and its return value is
        // returned as this packet's result.
        return super.marshall(buf);
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        appId = buf.getInt();
        seqId = buf.getInt();
        routeId = buf.getInt();
        super.unmarshall(buf);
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
        return "PCS_ThirdPartyAppPushMsg{" +
               "appId=" + appId +
               ", seqId=" + seqId +
               ", routeId=" + routeId +
               "} super: " + super.toString();
    }
}
