/*
 * One event record carried in the events list of the common-stats payloads. The layout is three
 * longs (time, lng, lat), then net, the log_extra map, event_id and the event_info map, in that
 * order; size, marshall and unmarshall must follow the same sequence.
 */
package sg.bigo.sdk.blivestat.base.generalstat;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.blivestat.info.StaticsInfoMarker;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class BigoCommonEvent implements Serializable, StaticsInfoMarker {
    public String event_id;
    public Map<String, String> event_info;
    public long lat;
    /**
     * Created eagerly so the constructor can add initialize=false to every new instance.
     */
    public Map<String, String> log_extra = new HashMap();
    public long lng;
    public String net;
    public long time;

    public BigoCommonEvent() {
        this.log_extra.put("initialize", "false");
    }

    public int uri() {
        return 268801;
    }

    @Override
    public int size() {
        // The 24 covers the three longs at 8 bytes each; the other terms size the two strings and
        // the two maps.
        return ProtoSerializer.calcMarshallSize(this.net) + 24 + ProtoSerializer.calcMarshallSize(this.log_extra) + ProtoSerializer.calcMarshallSize(this.event_id) + ProtoSerializer.calcMarshallSize(this.event_info);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.time);
        out.putLong(this.lng);
        out.putLong(this.lat);
        ProtoSerializer.marshall(out, this.net);
        ProtoSerializer.marshall(out, this.log_extra, String.class);
        ProtoSerializer.marshall(out, this.event_id);
        ProtoSerializer.marshall(out, this.event_info, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.time = in.getLong();
            this.lng = in.getLong();
            this.lat = in.getLong();
            this.net = ProtoSerializer.unMarshallString(in);
            // unmarshall builds fresh maps before reading, so decoded entries replace the current
            // contents, and the initialize=false entry is kept only if the stream carries it.
            this.log_extra = new HashMap();
            ProtoSerializer.readMap(in, this.log_extra, String.class, String.class);
            this.event_id = ProtoSerializer.unMarshallString(in);
            this.event_info = new HashMap();
            ProtoSerializer.readMap(in, this.event_info, String.class, String.class);
        } catch (BufferUnderflowException e) {
            // Any short read becomes InvalidProtocolData; fields assigned before the failure keep
            // their new values, so the object can be left partly updated.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "BigoCommonEvent{time='" + this.time + "', lng='" + this.lng + "', lat='" + this.lat + "', net='" + this.net + "', log_extra=" + this.log_extra + ", event_id='" + this.event_id + "', event_info=" + this.event_info + "}";
    }
}
