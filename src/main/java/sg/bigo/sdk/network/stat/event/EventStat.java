/*
 * Reads an event record: sequence id, uid and event type as 32-bit ints, then a string-to-string
 * extras map. It can only be read, since size and marshall throw UnsupportedOperationException.
 */
package sg.bigo.sdk.network.stat.event;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 * Event stat; can only be unmarshalled.
 */
public final class EventStat implements Marshallable {

    public int eventType;
    public int uid;
    public int seqId;
    public HashMap<String, String> extras = new HashMap<>();

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    /**
     * Wire order is seqId, uid, eventType, which differs from the field declaration order; a
     * buffer that runs short becomes InvalidProtocolData.
     */
    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            eventType = in.getInt();
            ProtoSerializer.readMap(in, extras, String.class, String.class);
        } catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    /**
     * Sequence id and uid print as unsigned values, so a seqId of -1 shows as 4294967295.
     */
    @Override
    public final String toString() {
        return "seqid=" + (0xFFFFFFFFL & seqId) + ", uid=" + (0XFFFFFFFFL & uid) + ", event_type=" + eventType;
    }
}
