/*
 * Serializes and parses a common statistics packet that carries the device, app and session fields
 * inherited from AbstractCommonStats, followed by advertising ids, user and account data and a
 * string-to-string map of extra values. The bytes carry no field tags, so size(), marshall() and
 * unmarshall() must cover the same fields in the same order. unmarshall() treats everything after
 * the events collection as optional groups, each read only while bytes remain. A shorter packet
 * therefore still parses, and the missing fields keep their current values.
 */
package sg.bigo.sdk.blivestat.base.generalstat;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.blivestat.base.event.EventCodes;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class IndigoCommonStats extends AbstractCommonStats {
    public String appsflyerId;
    public String gaid;         // googleplay广告id
    public String idfa;         // iOS广告id
    public String userId;       // 用户登录唯一id
    public String linkType;     // 渠道类型
    /**
     * Written last in the packet. The constructor seeds it, and unmarshall() replaces the whole
     * map only when bytes remain after the two country codes.
     */
    public Map<String, String> abExtra = new HashMap<>();
    public String userType;
    public String accountCountryCode;  //帐号的地区代码
    public String simCountryCode;      //SIM卡的国家代码

    public IndigoCommonStats() {
        // A new instance carries initialize=false until a caller overwrites that key or
        // unmarshall() swaps in a decoded map.
        abExtra.put("initialize", "false");
    }

    @Override
    public int uri() {
        // LikeCommonStats returns the same URI constant, so the URI alone does not identify which
        // field layout follows.
        return EventCodes.COMMON_STATS_URI;
    }

    @Override
    public int size() {
        // Sums calcMarshallSize for each string, the events collection and the abExtra map, plus 4
        // for the uid int, 4 for the dpi int and 1 for the debug byte. The terms may appear in any
        // order, but every field that marshall() writes must be counted exactly once.
        return ProtoSerializer.calcMarshallSize(deviceId)
                + 4 + ProtoSerializer.calcMarshallSize(os) + ProtoSerializer.calcMarshallSize(os_version)
                + ProtoSerializer.calcMarshallSize(imei) + ProtoSerializer.calcMarshallSize(imsi) + ProtoSerializer.calcMarshallSize(client_version)
                + ProtoSerializer.calcMarshallSize(session_id) + ProtoSerializer.calcMarshallSize(tz) + ProtoSerializer.calcMarshallSize(locale)
                + ProtoSerializer.calcMarshallSize(country) + ProtoSerializer.calcMarshallSize(resolution) + 4 + ProtoSerializer.calcMarshallSize(isp)
                + ProtoSerializer.calcMarshallSize(channel) + ProtoSerializer.calcMarshallSize(model) + ProtoSerializer.calcMarshallSize(vendor)
                + ProtoSerializer.calcMarshallSize(sdk_version) + ProtoSerializer.calcMarshallSize(appkey) + ProtoSerializer.calcMarshallSize(guid)
                + ProtoSerializer.calcMarshallSize(hdid) + ProtoSerializer.calcMarshallSize(mac) + ProtoSerializer.calcMarshallSize(events)
                + ProtoSerializer.calcMarshallSize(gaid) + ProtoSerializer.calcMarshallSize(idfa)
                + 1 + ProtoSerializer.calcMarshallSize(appsflyerId) + ProtoSerializer.calcMarshallSize(userId)
                + ProtoSerializer.calcMarshallSize(userType) + ProtoSerializer.calcMarshallSize(linkType) + ProtoSerializer.calcMarshallSize(accountCountryCode) +
                ProtoSerializer.calcMarshallSize(simCountryCode) + ProtoSerializer.calcMarshallSize(abExtra);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        // uid goes out as a raw 4-byte int ahead of every string. The sequence from here down is
        // the wire order that unmarshall() reads back.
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
        // Events are written as a collection typed to BigoCommonEvent, and unmarshall() reads them
        // back with the same element class.
        ProtoSerializer.marshall(buf, events, BigoCommonEvent.class);
        // A single raw byte. It is the first item that unmarshall() treats as optional.
        buf.put(debug);
        // From here on, each field or pair matches one optional group in unmarshall(). Fields that
        // share a group there must stay adjacent and in this order.
        ProtoSerializer.marshall(buf, gaid);
        ProtoSerializer.marshall(buf, idfa);

        ProtoSerializer.marshall(buf, appsflyerId);
        ProtoSerializer.marshall(buf, userId);

        ProtoSerializer.marshall(buf, userType);
        ProtoSerializer.marshall(buf, linkType);

        ProtoSerializer.marshall(buf, accountCountryCode);
        ProtoSerializer.marshall(buf, simCountryCode);

        // The map goes last, so a decoder reads it only when something remains after
        // simCountryCode.
        ProtoSerializer.marshall(buf, abExtra, String.class);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        try {
            // Fields up to and including the events collection are mandatory. A raw read that runs
            // past the end raises BufferUnderflowException, which the catch below rethrows as
            // InvalidProtocolData.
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
            // Decodes into the existing events collection in place instead of assigning a new one,
            // so anything it already held is not cleared here.
            ProtoSerializer.unmarshallCollection(buf, events, BigoCommonEvent.class);
            // Each hasRemaining() check opens an optional group. When the buffer ends before a
            // group, that group and every later one keep their current values. For example, a
            // packet that ends right after idfa leaves appsflyerId, userId, userType, linkType,
            // both country codes and abExtra untouched.
            if (buf.hasRemaining()) {
                this.debug = buf.get();
            }
            // A group is all or nothing. Once its first field is present, the rest of the group is
            // read without another check.
            if (buf.hasRemaining()) {
                this.gaid = ProtoSerializer.unMarshallString(buf);
                this.idfa = ProtoSerializer.unMarshallString(buf);
            }

            if (buf.hasRemaining()) {
                this.appsflyerId = ProtoSerializer.unMarshallString(buf);
            }

            if (buf.hasRemaining()) {
                this.userId = ProtoSerializer.unMarshallString(buf);
            }

            if (buf.hasRemaining()) {
                this.userType = ProtoSerializer.unMarshallString(buf);
                this.linkType = ProtoSerializer.unMarshallString(buf);
            }

            if (buf.hasRemaining()) {
                this.accountCountryCode = ProtoSerializer.unMarshallString(buf);
                this.simCountryCode = ProtoSerializer.unMarshallString(buf);
            }

            if (buf.hasRemaining()) {
                // A fresh map replaces the constructor's default, so the decoded object carries
                // initialize=false only if the sender included it. If no bytes remain, the default
                // map stays.
                this.abExtra = new HashMap<String, String>();
                ProtoSerializer.readMap(buf, abExtra, String.class, String.class);
            }
        } catch (BufferUnderflowException e) {
            // Fields decoded before the failure keep their new values, because nothing is rolled
            // back.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // Lists every field that marshall() writes, including the inherited ones and the abExtra
        // map.
        return "IndigoCommonStats{" +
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
                ", idfa=" + idfa +
                ", appsflyerId=" + appsflyerId +
                ", userId=" + userId +
                ",userType=" + userType +
                ",linkType=" + linkType +
                ",accountCC=" + accountCountryCode +
                ",simCC=" + simCountryCode +
                ",abExtra=" + abExtra +
                '}';
    }
}
