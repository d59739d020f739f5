/*
 * Serializes and parses a common statistics packet that carries the shared device, app and session
 * fields, followed by advertising ids, viewer gender, market source, a login state and an
 * appsflyerId. The layout matches IndigoCommonStats up to idfa and then diverges, yet uri()
 * returns the same constant. size(), marshall() and unmarshall() must cover the same fields in the
 * same order. unmarshall() reads everything after the events collection as optional groups guarded
 * by hasRemaining().
 */
package sg.bigo.sdk.blivestat.base.generalstat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.sdk.blivestat.base.event.EventCodes;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class LikeCommonStats extends AbstractCommonStats {
    public String gaid;            // googleplay广告id
    public String idfa;            // iOS广告id
    public String viewer_gender;   // 观众性别
    public String market_source;   // 渠道来源
    /**
     * Sent as a raw 4-byte int, unlike the string fields around it. unmarshall() reads it only as
     * part of the group with viewer_gender and market_source.
     */
    public int login_state;        // 用户登陆状态
    public String appsflyerId;

    @Override
    public int uri() {
        return EventCodes.COMMON_STATS_URI;
    }

    @Override
    public int size() {
        // Sums calcMarshallSize for each string and the events collection, plus 4 for uid, 4 for
        // dpi, 1 for the debug byte and 4 for login_state. Each field that marshall() writes must
        // be counted exactly once.
        return ProtoSerializer.calcMarshallSize(deviceId)
               + 4 + ProtoSerializer.calcMarshallSize(os) + ProtoSerializer.calcMarshallSize(os_version)
               + ProtoSerializer.calcMarshallSize(imei) + ProtoSerializer.calcMarshallSize(imsi) + ProtoSerializer.calcMarshallSize(client_version)
               + ProtoSerializer.calcMarshallSize(session_id) + ProtoSerializer.calcMarshallSize(tz) + ProtoSerializer.calcMarshallSize(locale)
               + ProtoSerializer.calcMarshallSize(country) + ProtoSerializer.calcMarshallSize(resolution) + 4 + ProtoSerializer.calcMarshallSize(isp)
               + ProtoSerializer.calcMarshallSize(channel) + ProtoSerializer.calcMarshallSize(model) + ProtoSerializer.calcMarshallSize(vendor)
               + ProtoSerializer.calcMarshallSize(sdk_version) + ProtoSerializer.calcMarshallSize(appkey) + ProtoSerializer.calcMarshallSize(guid)
               + ProtoSerializer.calcMarshallSize(hdid) + ProtoSerializer.calcMarshallSize(mac) + ProtoSerializer.calcMarshallSize(events)
               + 1 + ProtoSerializer.calcMarshallSize(gaid) + ProtoSerializer.calcMarshallSize(idfa)
               + ProtoSerializer.calcMarshallSize(viewer_gender) + ProtoSerializer.calcMarshallSize(market_source) + 4+ ProtoSerializer.calcMarshallSize(appsflyerId);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        // The wire order starts with the raw uid int. The sequence below must stay identical to
        // the reads in unmarshall(), since nothing in the bytes names a field.
        buf.putInt(uid);
        ProtoSerializer.marshall(buf, deviceId);
        ProtoSerializer.marshall(buf, os);
        ProtoSerializer.marshall(buf, os_version);
        ProtoSerializer.marshall(buf, imei);
        ProtoSerializer.marshall(buf, imsi);
        ProtoSerializer.marshall(buf, client_version);
        ProtoSerializer.marshall(buf, session_id);
        ProtoSerializer.marshall(buf, tz);
        ProtoSerializer.marshall(buf, locale);
        ProtoSerializer.marshall(buf, country);
        ProtoSerializer.marshall(buf, resolution);
        buf.putInt(dpi);
        ProtoSerializer.marshall(buf, isp);
        ProtoSerializer.marshall(buf, channel);
        ProtoSerializer.marshall(buf, model);
        ProtoSerializer.marshall(buf, vendor);
        ProtoSerializer.marshall(buf, sdk_version);
        ProtoSerializer.marshall(buf, appkey);
        ProtoSerializer.marshall(buf, guid);
        ProtoSerializer.marshall(buf, hdid);
        ProtoSerializer.marshall(buf, mac);
        ProtoSerializer.marshall(buf, events, BigoCommonEvent.class);
        // The debug byte is the first item that the decoder treats as optional.
        buf.put(debug);
        ProtoSerializer.marshall(buf, gaid);
        ProtoSerializer.marshall(buf, idfa);
        // viewer_gender, market_source and login_state form one decode group, so they must be
        // written together and in this order.
        ProtoSerializer.marshall(buf, viewer_gender);
        ProtoSerializer.marshall(buf, market_source);
        buf.putInt(login_state);
        // Written last, so a decoder stops cleanly before it when the buffer ends after
        // login_state.
        ProtoSerializer.marshall(buf, appsflyerId);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            // Everything through the events collection is required. An underflow there surfaces as
            // InvalidProtocolData from the catch below.
            this.uid = buf.getInt();
            this.deviceId = ProtoSerializer.unMarshallString(buf);
            this.os = ProtoSerializer.unMarshallString(buf);
            this.os_version = ProtoSerializer.unMarshallString(buf);
            this.imei = ProtoSerializer.unMarshallString(buf);
            this.imsi = ProtoSerializer.unMarshallString(buf);
            this.client_version = ProtoSerializer.unMarshallString(buf);
            this.session_id = ProtoSerializer.unMarshallString(buf);
            this.tz = ProtoSerializer.unMarshallString(buf);
            this.locale = ProtoSerializer.unMarshallString(buf);
            this.country = ProtoSerializer.unMarshallString(buf);
            this.resolution = ProtoSerializer.unMarshallString(buf);
            this.dpi = buf.getInt();
            this.isp = ProtoSerializer.unMarshallString(buf);
            this.channel = ProtoSerializer.unMarshallString(buf);
            this.model = ProtoSerializer.unMarshallString(buf);
            this.vendor = ProtoSerializer.unMarshallString(buf);
            this.sdk_version = ProtoSerializer.unMarshallString(buf);
            this.appkey = ProtoSerializer.unMarshallString(buf);
            this.guid = ProtoSerializer.unMarshallString(buf);
            this.hdid = ProtoSerializer.unMarshallString(buf);
            this.mac = ProtoSerializer.unMarshallString(buf);
            // Decodes into the existing events collection instead of assigning a new one, so prior
            // contents are not cleared here.
            ProtoSerializer.unmarshallCollection(buf, events, BigoCommonEvent.class);
            // From here on, a buffer that ends before a group leaves that group's fields, and
            // those of every later group, at their current values. For example, a packet that ends
            // after idfa leaves viewer_gender, market_source, login_state and appsflyerId
            // unchanged.
            if (buf.hasRemaining()) {
                this.debug = buf.get();
            }

            if (buf.hasRemaining()) {
                this.gaid = ProtoSerializer.unMarshallString(buf);
                this.idfa = ProtoSerializer.unMarshallString(buf);
            }

            if (buf.hasRemaining()) {
                this.viewer_gender = ProtoSerializer.unMarshallString(buf);
                this.market_source = ProtoSerializer.unMarshallString(buf);
                // Once this group has started, a buffer with fewer than 4 bytes left here makes
                // getInt() throw BufferUnderflowException, which is reported as
                // InvalidProtocolData.
                this.login_state = buf.getInt();
            }

            if (buf.hasRemaining()) {
                this.appsflyerId = ProtoSerializer.unMarshallString(buf);
            }
        } catch (BufferUnderflowException e) {
            // Fields decoded before the failure keep their new values, because the object is not
            // rolled back.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Lists every field that marshall() writes, including login_state and appsflyerId.
        return "LikeCommonStats {" +
               "uid='" + uid + '\'' +
               ", deviceId='" + deviceId + '\'' +
               ", os='" + os + '\'' +
               ", os_version='" + os_version + '\'' +
               ", imei='" + imei + '\'' +
               ", imsi='" + imsi + '\'' +
               ", client_version='" + client_version + '\'' +
               ", session_id='" + session_id + '\'' +
               ", tz=" + tz +
               ", locale='" + locale + '\'' +
               ", country='" + country + '\'' +
               ", resolution='" + resolution + '\'' +
               ", dpi=" + dpi +
               ", isp='" + isp + '\'' +
               ", channel='" + channel + '\'' +
               ", model='" + model + '\'' +
               ", vendor='" + vendor + '\'' +
               ", sdk_version='" + sdk_version + '\'' +
               ", appkey='" + appkey + '\'' +
               ", guid='" + guid + '\'' +
               ", hdid='" + hdid + '\'' +
               ", mac='" + mac + '\'' +
               ", events=" + events + '\'' +
               ", debug=" + debug + '\'' +
               ", gaid=" + gaid + '\'' +
               ", idfa=" + idfa + '\'' +
               ", viewer_gender = " + viewer_gender + '\'' +
               ", market_source = " + market_source + '\'' +
               ", login_state = " + login_state + '\'' +
               ", appsflyerId = " + appsflyerId +
               '}';
    }
}
