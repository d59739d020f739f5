/*
 * Replaces the BaseStaticsInfo wire layout with its own. time comes first, device fields such as
 * imei, mac and net are mixed in among the inherited strings, and the string map comes last.
 * netType, countryCode, model and osVersion are not written or read here at all. size, marshall
 * and unmarshall must list the same fields in the same order: a field added to one but not the
 * others shifts every later field or leaves the buffer too small. toString adds the uri from
 * whichever override the runtime object has.
 */
package sg.bigo.sdk.blivestat.info;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class StaticsInfo extends BaseStaticsInfo {

    private static final long serialVersionUID = 7764709510413947500L;

    public String time;
    public String imei;
    public String opid;

    public String aid;
    public String deviceid;

    public String mac;
    /**
     * The order of declaration here is not the wire order: net is written early, while sjm and ntm
     * come later.
     */
    public String sjm, ntm, net;
    public String sjp;
    public String mbos;
    public String sr;
    public String mbl;
    public String sessionid;

    @Override
    public int size() {
        // The super.size() call is left out on purpose, because the parent's extra fields are not
        // on this layout. The sum covers exactly the 22 strings and the map that marshall writes,
        // with no netType byte.
        return ProtoSerializer.calcMarshallSize(time)
                + ProtoSerializer.calcMarshallSize(appkey)
                + ProtoSerializer.calcMarshallSize(ver)
                + ProtoSerializer.calcMarshallSize(from)
                + ProtoSerializer.calcMarshallSize(guid)
                + ProtoSerializer.calcMarshallSize(imei)
                + ProtoSerializer.calcMarshallSize(mac)
                + ProtoSerializer.calcMarshallSize(net)
                + ProtoSerializer.calcMarshallSize(sys)
                + ProtoSerializer.calcMarshallSize(sjp)
                + ProtoSerializer.calcMarshallSize(sjm)
                + ProtoSerializer.calcMarshallSize(mbos)
                + ProtoSerializer.calcMarshallSize(mbl)
                + ProtoSerializer.calcMarshallSize(sr)
                + ProtoSerializer.calcMarshallSize(ntm)
                + ProtoSerializer.calcMarshallSize(aid)
                + ProtoSerializer.calcMarshallSize(sessionid)
                + ProtoSerializer.calcMarshallSize(opid)
                + ProtoSerializer.calcMarshallSize(hdid)
                + ProtoSerializer.calcMarshallSize(deviceid)
                + ProtoSerializer.calcMarshallSize(uid)
                + ProtoSerializer.calcMarshallSize(alpha)
                + ProtoSerializer.calcMarshallSize(eventMap);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // time is written first. The whole sequence is the format that unmarshall and any reader
        // expect.
        ProtoSerializer.marshall(out, time);
        ProtoSerializer.marshall(out, appkey);
        ProtoSerializer.marshall(out, ver);
        ProtoSerializer.marshall(out, from);
        ProtoSerializer.marshall(out, guid);
        ProtoSerializer.marshall(out, imei);
        ProtoSerializer.marshall(out, mac);
        ProtoSerializer.marshall(out, net);
        ProtoSerializer.marshall(out, sys);
        ProtoSerializer.marshall(out, sjp);
        ProtoSerializer.marshall(out, sjm);
        ProtoSerializer.marshall(out, mbos);
        ProtoSerializer.marshall(out, mbl);
        ProtoSerializer.marshall(out, sr);
        ProtoSerializer.marshall(out, ntm);
        ProtoSerializer.marshall(out, aid);
        ProtoSerializer.marshall(out, sessionid);
        ProtoSerializer.marshall(out, opid);
        ProtoSerializer.marshall(out, hdid);
        ProtoSerializer.marshall(out, deviceid);
        ProtoSerializer.marshall(out, uid);
        ProtoSerializer.marshall(out, alpha);
        ProtoSerializer.marshall(out, eventMap, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            {
                // The reads mirror marshall field for field. Reordering either side alone makes
                // every later string decode into the wrong field.
                time = ProtoSerializer.unMarshallString(in);
                appkey = ProtoSerializer.unMarshallString(in);
                ver = ProtoSerializer.unMarshallString(in);
                from = ProtoSerializer.unMarshallString(in);
                guid = ProtoSerializer.unMarshallString(in);
                imei = ProtoSerializer.unMarshallString(in);
                mac = ProtoSerializer.unMarshallString(in);
                net = ProtoSerializer.unMarshallString(in);
                sys = ProtoSerializer.unMarshallString(in);
                sjp = ProtoSerializer.unMarshallString(in);
                sjm = ProtoSerializer.unMarshallString(in);
                mbos = ProtoSerializer.unMarshallString(in);
                mbl = ProtoSerializer.unMarshallString(in);
                sr = ProtoSerializer.unMarshallString(in);
                ntm = ProtoSerializer.unMarshallString(in);
                aid = ProtoSerializer.unMarshallString(in);
                sessionid = ProtoSerializer.unMarshallString(in);
                opid = ProtoSerializer.unMarshallString(in);
                hdid = ProtoSerializer.unMarshallString(in);
                deviceid = ProtoSerializer.unMarshallString(in);
                uid = ProtoSerializer.unMarshallString(in);
                alpha = ProtoSerializer.unMarshallString(in);
                ProtoSerializer.readMap(in, eventMap, String.class, String.class);
            }
        } catch (BufferUnderflowException e) {
            // A buffer that ends early at any field surfaces as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "StaticsInfo{" +
                "time='" + time + '\'' +
                ", appkey='" + appkey + '\'' +
                ", ver='" + ver + '\'' +
                ", from='" + from + '\'' +
                ", guid='" + guid + '\'' +
                ", imei='" + imei + '\'' +
                ", mac='" + mac + '\'' +
                ", net='" + net + '\'' +
                ", sys='" + sys + '\'' +
                ", sjp='" + sjp + '\'' +
                ", sjm='" + sjm + '\'' +
                ", mbos='" + mbos + '\'' +
                ", mbl='" + mbl + '\'' +
                ", sr='" + sr + '\'' +
                ", ntm='" + ntm + '\'' +
                ", aid='" + aid + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", opid='" + opid + '\'' +
                ", hdid='" + hdid + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", uid='" + uid + '\'' +
                ", alpha='" + alpha + '\'' +
                ", eventMap=" + eventMap +
                ",uri:" + uri() +
                '}';
    }

    @Override
    public int uri() {
        return 0;
    }
}
