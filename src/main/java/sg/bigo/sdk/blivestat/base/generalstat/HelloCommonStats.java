package sg.bigo.sdk.blivestat.base.generalstat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.sdk.blivestat.base.event.EventCodes;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 * Hello layout: shared fields plus province; shares COMMON_STATS_URI with BigoCommonStats, so uri
 * alone does not tell the layouts apart.
 */
public class HelloCommonStats extends AbstractCommonStats {
    public String province;

    @Override
    public int uri() {
        return EventCodes.COMMON_STATS_URI;
    }

    @Override
    public int size() {
        // Constant 4s are uid and dpi, the 1 is the debug byte; keep every term in step with
        // marshall.
        return 4 + ProtoSerializer.size(this.deviceId) + ProtoSerializer.size(this.os) + ProtoSerializer.size(this.os_version) + ProtoSerializer.size(this.imei) + ProtoSerializer.size(this.imsi) + ProtoSerializer.size(this.client_version) + ProtoSerializer.size(this.session_id) + ProtoSerializer.size(this.tz) + ProtoSerializer.size(this.locale) + ProtoSerializer.size(this.country) + ProtoSerializer.size(this.resolution) + 4 + ProtoSerializer.size(this.isp) + ProtoSerializer.size(this.channel) + ProtoSerializer.size(this.model) + ProtoSerializer.size(this.vendor) + ProtoSerializer.size(this.sdk_version) + ProtoSerializer.size(this.appkey) + ProtoSerializer.size(this.guid) + ProtoSerializer.size(this.hdid) + ProtoSerializer.size(this.mac) + ProtoSerializer.size(this.events) + ProtoSerializer.size(this.province) + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Field order is the wire format; unmarshall reads in this exact sequence.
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
        // debug and province are written always but read only if bytes remain.
        out.put(this.debug);
        ProtoSerializer.marshall(out, this.province);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.deviceId = ProtoSerializer.unmarshallString(in);
            this.os = ProtoSerializer.unmarshallString(in);
            this.os_version = ProtoSerializer.unmarshallString(in);
            this.imei = ProtoSerializer.unmarshallString(in);
            this.imsi = ProtoSerializer.unmarshallString(in);
            this.client_version = ProtoSerializer.unmarshallString(in);
            this.session_id = ProtoSerializer.unmarshallString(in);
            this.tz = ProtoSerializer.unmarshallString(in);
            this.locale = ProtoSerializer.unmarshallString(in);
            this.country = ProtoSerializer.unmarshallString(in);
            this.resolution = ProtoSerializer.unmarshallString(in);
            this.dpi = in.getInt();
            this.isp = ProtoSerializer.unmarshallString(in);
            this.channel = ProtoSerializer.unmarshallString(in);
            this.model = ProtoSerializer.unmarshallString(in);
            this.vendor = ProtoSerializer.unmarshallString(in);
            this.sdk_version = ProtoSerializer.unmarshallString(in);
            this.appkey = ProtoSerializer.unmarshallString(in);
            this.guid = ProtoSerializer.unmarshallString(in);
            this.hdid = ProtoSerializer.unmarshallString(in);
            this.mac = ProtoSerializer.unmarshallString(in);
            // Decodes into the existing events list; if it was never set, that list is null.
            ProtoSerializer.unmarshall(in, this.events, BigoCommonEvent.class);
            // Lets payloads lacking the trailing debug and province fields still decode, leaving
            // them unchanged.
            if (in.hasRemaining()) {
                this.debug = in.get();
            }
            if (in.hasRemaining()) {
                this.province = ProtoSerializer.unmarshallString(in);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "HelloCommonStats{uid='" + this.uid + "', deviceId='" + this.deviceId + "', os='" + this.os + "', os_version='" + this.os_version + "', imei='" + this.imei + "', imsi='" + this.imsi + "', client_version='" + this.client_version + "', session_id='" + this.session_id + "', tz=" + this.tz + ", locale='" + this.locale + "', country='" + this.country + "', resolution='" + this.resolution + "', dpi=" + this.dpi + ", isp='" + this.isp + "', channel='" + this.channel + "', model='" + this.model + "', vendor='" + this.vendor + "', sdk_version='" + this.sdk_version + "', appkey='" + this.appkey + "', guid='" + this.guid + "', hdid='" + this.hdid + "', mac='" + this.mac + "', events=" + this.events + "', debug=" + this.debug + "', province=" + this.province + "'}";
    }
}
