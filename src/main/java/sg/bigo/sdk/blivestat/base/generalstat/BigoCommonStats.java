/*
 * Default common-stats payload: a fixed header of device, app and session fields, then the
 * BigoCommonEvent list, then an optional tail of the debug byte, gaid with idfa, appsflyerId and
 * the reserve map. marshall always writes the whole layout, while unmarshall reads each tail group
 * only while bytes remain, so payloads that end early after the events still decode. size has to
 * equal what marshall writes, term for term, so a new field goes into all three methods at the
 * same position.
 */
package sg.bigo.sdk.blivestat.base.generalstat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.blivestat.base.event.EventCodes;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class BigoCommonStats extends AbstractCommonStats {
    public String appsflyerId;
    public String gaid;
    public String idfa;
    /**
     * Created up front because unmarshall reads the optional map into this same instance rather
     * than assigning a new one, so it stays non-null when the payload has no map.
     */
    public Map<String, String> reserve = new HashMap();

    @Override
    public int uri() {
        return EventCodes.COMMON_STATS_URI;
    }

    @Override
    public int size() {
        // The two 4s are uid and dpi, the 1 is the debug byte, and every other term sizes a
        // string, the events list or the reserve map, in marshall's order.
        return 4 + ProtoSerializer.calcMarshallSize(this.deviceId) + ProtoSerializer.calcMarshallSize(this.os) + ProtoSerializer.calcMarshallSize(this.os_version) + ProtoSerializer.calcMarshallSize(this.imei) + ProtoSerializer.calcMarshallSize(this.imsi) + ProtoSerializer.calcMarshallSize(this.client_version) + ProtoSerializer.calcMarshallSize(this.session_id) + ProtoSerializer.calcMarshallSize(this.tz) + ProtoSerializer.calcMarshallSize(this.locale) + ProtoSerializer.calcMarshallSize(this.country) + ProtoSerializer.calcMarshallSize(this.resolution) + 4 + ProtoSerializer.calcMarshallSize(this.isp) + ProtoSerializer.calcMarshallSize(this.channel) + ProtoSerializer.calcMarshallSize(this.model) + ProtoSerializer.calcMarshallSize(this.vendor) + ProtoSerializer.calcMarshallSize(this.sdk_version) + ProtoSerializer.calcMarshallSize(this.appkey) + ProtoSerializer.calcMarshallSize(this.guid) + ProtoSerializer.calcMarshallSize(this.hdid) + ProtoSerializer.calcMarshallSize(this.mac) + ProtoSerializer.calcMarshallSize(this.events) + ProtoSerializer.calcMarshallSize(this.gaid) + ProtoSerializer.calcMarshallSize(this.idfa) + 1 + ProtoSerializer.calcMarshallSize(this.appsflyerId) + ProtoSerializer.calcMarshallSize(this.reserve);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        ProtoSerializer.marshall(out, this.deviceId);
        ProtoSerializer.marshall(out, this.os);
        ProtoSerializer.marshall(out, this.os_version);
        ProtoSerializer.marshall(out, this.imei);
        ProtoSerializer.marshall(out, this.imsi);
        ProtoSerializer.marshall(out, this.client_version);
        ProtoSerializer.marshall(out, this.session_id);
        ProtoSerializer.marshall(out, this.tz);
        ProtoSerializer.marshall(out, this.locale);
        ProtoSerializer.marshall(out, this.country);
        ProtoSerializer.marshall(out, this.resolution);
        // dpi sits between resolution and isp as a 4-byte int, matching the second 4 in size.
        out.putInt(this.dpi);
        ProtoSerializer.marshall(out, this.isp);
        ProtoSerializer.marshall(out, this.channel);
        ProtoSerializer.marshall(out, this.model);
        ProtoSerializer.marshall(out, this.vendor);
        ProtoSerializer.marshall(out, this.sdk_version);
        ProtoSerializer.marshall(out, this.appkey);
        ProtoSerializer.marshall(out, this.guid);
        ProtoSerializer.marshall(out, this.hdid);
        ProtoSerializer.marshall(out, this.mac);
        ProtoSerializer.marshall(out, this.events, BigoCommonEvent.class);
        // debug begins the optional tail that unmarshall reads only while the buffer has bytes
        // left.
        out.put(this.debug);
        ProtoSerializer.marshall(out, this.gaid);
        ProtoSerializer.marshall(out, this.idfa);
        ProtoSerializer.marshall(out, this.appsflyerId);
        ProtoSerializer.marshall(out, this.reserve, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The header up to mac is read unconditionally in marshall's order; if it is
            // truncated, the read underflows and the call ends in InvalidProtocolData.
            this.uid = in.getInt();
            this.deviceId = ProtoSerializer.unMarshallString(in);
            this.os = ProtoSerializer.unMarshallString(in);
            this.os_version = ProtoSerializer.unMarshallString(in);
            this.imei = ProtoSerializer.unMarshallString(in);
            this.imsi = ProtoSerializer.unMarshallString(in);
            this.client_version = ProtoSerializer.unMarshallString(in);
            this.session_id = ProtoSerializer.unMarshallString(in);
            this.tz = ProtoSerializer.unMarshallString(in);
            this.locale = ProtoSerializer.unMarshallString(in);
            this.country = ProtoSerializer.unMarshallString(in);
            this.resolution = ProtoSerializer.unMarshallString(in);
            this.dpi = in.getInt();
            this.isp = ProtoSerializer.unMarshallString(in);
            this.channel = ProtoSerializer.unMarshallString(in);
            this.model = ProtoSerializer.unMarshallString(in);
            this.vendor = ProtoSerializer.unMarshallString(in);
            this.sdk_version = ProtoSerializer.unMarshallString(in);
            this.appkey = ProtoSerializer.unMarshallString(in);
            this.guid = ProtoSerializer.unMarshallString(in);
            this.hdid = ProtoSerializer.unMarshallString(in);
            this.mac = ProtoSerializer.unMarshallString(in);
            // Decodes into the existing events list; if it was never set, a new list is created.
            if (this.events == null) {
                this.events = new ArrayList<>();
            }
            ProtoSerializer.unmarshallCollection(in, this.events, BigoCommonEvent.class);
            // Example: a payload that ends right after the events list leaves debug and every
            // later field at its current value; one extra byte sets only debug.
            if (in.hasRemaining()) {
                this.debug = in.get();
            }
            // gaid and idfa form one group, so a payload that has gaid but not idfa underflows on
            // idfa and the whole call fails.
            if (in.hasRemaining()) {
                this.gaid = ProtoSerializer.unMarshallString(in);
                this.idfa = ProtoSerializer.unMarshallString(in);
            }
            if (in.hasRemaining()) {
                this.appsflyerId = ProtoSerializer.unMarshallString(in);
            }
            // The map is filled in the existing reserve instance instead of a new one.
            if (in.hasRemaining()) {
                ProtoSerializer.readMap(in, this.reserve, String.class, String.class);
            }
        } catch (BufferUnderflowException e) {
            // Fields decoded before the underflow keep their values, so a failed call leaves the
            // object partly updated.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Lists every field, including device identifiers, in wire order.
        return "BigoCommonStats{uid='" + this.uid + "', deviceId='" + this.deviceId + "', os='" + this.os + "', os_version='" + this.os_version + "', imei='" + this.imei + "', imsi='" + this.imsi + "', client_version='" + this.client_version + "', session_id='" + this.session_id + "', tz=" + this.tz + ", locale='" + this.locale + "', country='" + this.country + "', resolution='" + this.resolution + "', dpi=" + this.dpi + ", isp='" + this.isp + "', channel='" + this.channel + "', model='" + this.model + "', vendor='" + this.vendor + "', sdk_version='" + this.sdk_version + "', appkey='" + this.appkey + "', guid='" + this.guid + "', hdid='" + this.hdid + "', mac='" + this.mac + "', events=" + this.events + "', debug=" + this.debug + "', gaid=" + this.gaid + "', idfa=" + this.idfa + ", appsflyerId=" + this.appsflyerId + ", reserve= " + this.reserve + "}";
    }
}
