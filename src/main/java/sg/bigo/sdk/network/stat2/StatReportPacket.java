/*
 * Wire format for a batch of event codes, read and written through the Marshallable contract. The
 * field order is uid, platform, netType, the appId string, the event list, then flags. size must
 * match what marshall writes, and unmarshall reads the fields back in the same order.
 */
package sg.bigo.sdk.network.stat2;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class StatReportPacket implements Marshallable {
    public int flags;
    public String appId;
    public ArrayList<EventEntry> events = new ArrayList<>();
    public byte netType;
    public byte platform;
    public int uid;

    /**
     * One event id with its list of short codes, serialized as the int id followed by the list.
     */
    public static class EventEntry implements Marshallable {
        int eventId;
        ArrayList<Short> durations = new ArrayList<>();
        public String toString() {
            return "(" + this.eventId + " -> " + this.durations + ")";
        }
        public int size() {
            // 4 bytes for eventId plus the serialized size of the short list.
            return ProtoSerializer.calcMarshallSize(this.durations) + 4;
        }

        public ByteBuffer marshall(ByteBuffer buffer) {
            buffer.putInt(this.eventId);
            ProtoSerializer.marshall(buffer, this.durations, Short.class);
            return buffer;
        }

        public void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
            this.eventId = buffer.getInt();
            // Codes are appended to the existing list, so reading into a used entry keeps its old
            // codes.
            ProtoSerializer.unmarshallCollection(buffer, this.durations, Short.class);
        }
    }

    public int size() {
        // 10 = 4 (uid) + 1 (platform) + 1 (netType) + 4 (flags); the string and the event list add
        // their own serialized sizes.
        return (ProtoSerializer.calcMarshallSize(this.appId) + 10) + ProtoSerializer.calcMarshallSize(this.events);
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.put(this.platform);
        out.put(this.netType);
        ProtoSerializer.marshall(out, this.appId);
        ProtoSerializer.marshall(out, this.events, EventEntry.class);
        out.putInt(this.flags);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.uid = in.getInt();
        this.platform = in.get();
        this.netType = in.get();
        this.appId = ProtoSerializer.unMarshallString(in);
        // Entries are appended, so unmarshalling into a packet that already holds events keeps
        // them.
        ProtoSerializer.unmarshallCollection(in, this.events, EventEntry.class);
        // The trailing flags field is optional in older packets.
        if (in.remaining() >= 4) {
            // When the field is absent, flags keeps its current value, which is 0 on a new packet.
            this.flags = in.getInt();
        }
    }
}
