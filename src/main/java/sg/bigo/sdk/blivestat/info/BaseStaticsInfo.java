/*
 * Wire form of a basic stat header: eight strings, a string map, one netType byte and three more
 * strings, in that exact order. size() must equal the number of bytes marshall writes, so the
 * buffer can be sized before writing. unmarshall reads the fields back in the same order and turns
 * a short buffer into InvalidProtocolData. Subclasses either extend this layout or replace it.
 */
package sg.bigo.sdk.blivestat.info;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class BaseStaticsInfo implements Serializable, StaticsInfoMarker {

    private static final long serialVersionUID = 7809043098568245983L;

    public static final String TAG = "BaseStaticsInfo";
    public String appkey;
    public String ver;
    public String from;
    public String guid;
    public String sys;
    public String hdid;
    public String uid;
    public String alpha;
    /**
     * The map is created with the object and is never reassigned. putEventMap stores an empty
     * string in place of a null value before writing.
     */
    protected Map<String, String> eventMap = new HashMap<String, String>();

    public byte netType;

    public String countryCode;

    /**
     * 手机型号
     */
    public String model;

    /**
     * 手机操作系统的版本号
     */
    public String osVersion;

    public void putEventMap(String key, String value) {
        // With a null value the key is still stored. A repeated key overwrites the earlier value.
        if (value == null) {
            value = "";
        }
        eventMap.put(key, value);
    }

    @Override
    public int size() {
        // The trailing + 1 counts the raw netType byte. The sum is listed in a different order
        // from marshall, but it covers the same fields.
        int size = ProtoSerializer.calcMarshallSize(appkey) +
                ProtoSerializer.calcMarshallSize(ver) +
                ProtoSerializer.calcMarshallSize(from) +
                ProtoSerializer.calcMarshallSize(guid) +
                ProtoSerializer.calcMarshallSize(sys) +
                ProtoSerializer.calcMarshallSize(hdid) +
                ProtoSerializer.calcMarshallSize(uid) +
                ProtoSerializer.calcMarshallSize(alpha) +
                ProtoSerializer.calcMarshallSize(eventMap) + 1;

        size += ProtoSerializer.calcMarshallSize(countryCode);
        size += ProtoSerializer.calcMarshallSize(model);
        size += ProtoSerializer.calcMarshallSize(osVersion);
        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoSerializer.marshall(out, appkey);
        ProtoSerializer.marshall(out, ver);
        ProtoSerializer.marshall(out, from);
        ProtoSerializer.marshall(out, guid);
        ProtoSerializer.marshall(out, sys);
        ProtoSerializer.marshall(out, hdid);
        ProtoSerializer.marshall(out, uid);
        ProtoSerializer.marshall(out, alpha);
        ProtoSerializer.marshall(out, eventMap, String.class);
        // The netType byte is written between the map and countryCode, and unmarshall must read it
        // at that same point.
        out.put(netType);
        ProtoSerializer.marshall(out, countryCode);
        ProtoSerializer.marshall(out, model);
        ProtoSerializer.marshall(out, osVersion);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            {
                appkey = ProtoSerializer.unMarshallString(in);
                ver = ProtoSerializer.unMarshallString(in);
                from = ProtoSerializer.unMarshallString(in);
                guid = ProtoSerializer.unMarshallString(in);
                sys = ProtoSerializer.unMarshallString(in);
                hdid = ProtoSerializer.unMarshallString(in);
                uid = ProtoSerializer.unMarshallString(in);
                alpha = ProtoSerializer.unMarshallString(in);
                // Entries are decoded into the existing eventMap instance, not into a new map.
                ProtoSerializer.readMap(in, eventMap, String.class, String.class);
                netType = in.get();
                countryCode = ProtoSerializer.unMarshallString(in);
                model = ProtoSerializer.unMarshallString(in);
                osVersion = ProtoSerializer.unMarshallString(in);
            }
        } catch (BufferUnderflowException e) {
            // Any field cut short, including the single netType byte, comes back to the caller as
            // a protocol error, not as an unchecked buffer exception.
            throw new InvalidProtocolData(e);
        }
    }

    public int uri() {
        // This layout reports uri 0. Subclasses override it to tag their own payloads.
        return 0;
    }

    @Override
    public String toString() {
        return "BaseStaticsInfo{" +
                "appkey='" + appkey + '\'' +
                ", ver='" + ver + '\'' +
                ", from='" + from + '\'' +
                ", guid='" + guid + '\'' +
                ", sys='" + sys + '\'' +
                ", hdid='" + hdid + '\'' +
                ", uid='" + uid + '\'' +
                ", alpha='" + alpha + '\'' +
                ", eventMap=" + eventMap +
                ", netType=" + netType +
                ", countryCode='" + countryCode + '\'' +
                ", model='" + model + '\'' +
                ", osVersion='" + osVersion + '\'' +
                '}';
    }
}
