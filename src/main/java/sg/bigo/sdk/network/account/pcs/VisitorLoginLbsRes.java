/*
 * Decodes a visitor login reply carrying the assigned uid, a cookie, link server address lists,
 * and LBS and proxy address tables. Decoding is strictly sequential: every field up to dfThreshold
 * is required, and only the trailing UDP address list is optional. The lists and maps are created
 * by the constructor and filled in place by unmarshallCollection and readMap. toString() renders
 * integer addresses through SystemPropUtil.intToIp and shows the cookie only by its length.
 */
package sg.bigo.sdk.network.account.pcs;

import static sg.bigo.svcapi.proto.ProtoSerializer.readMap;
import static sg.bigo.svcapi.proto.ProtoSerializer.unMarshallString;
import static sg.bigo.svcapi.proto.ProtoSerializer.unmarshallBytes;
import static sg.bigo.svcapi.proto.ProtoSerializer.unmarshallCollection;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.util.SystemPropUtil;
import sg.bigo.sdk.network.address.RouterAddress;

/**
 * 往登录链接服务请求登录的响应
 */
public final class VisitorLoginLbsRes implements Packet {

    public int appId;
    public int uid;
    public String deviceId;
    public int seqId;
    public int timestamp;
    public int resCode;
    public List<RouterAddress> linkds;
    public List<RouterAddress> udpLinkds;
    public byte[] cookie;
    public int clientIp;
    public short defaultLbsVersion;
    public short backupLbsVersion;
    public LinkedHashMap<Integer, Short> defaultLbs;
    public LinkedHashMap<Integer, Short> backupLbs;
    public short hardcodeProxyVersion;
    public LinkedHashMap<Integer, Short> hardcodeProxyIP;
    public short proxySwitch;
    public int proxyTimestamp;
    public byte dfThreshold;

    public VisitorLoginLbsRes() {
        // These containers must be non-null before unmarshall, because the decode helpers add to
        // the list or map passed to them rather than returning one.
        linkds = new ArrayList<>();
        defaultLbs = new LinkedHashMap<>();
        backupLbs = new LinkedHashMap<>();
        hardcodeProxyIP = new LinkedHashMap<>();
        udpLinkds = new ArrayList<>();
    }

    @Override
    public int uri() {
        return 0x10cf01;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The reading order is the wire layout, so a misplaced line shifts every later field.
            // The first short read raises BufferUnderflowException, which is reported as
            // InvalidProtocolData.
            resCode = in.getInt();
            seqId = in.getInt();
            appId = in.getInt();
            deviceId = unMarshallString(in);
            timestamp = in.getInt();
            clientIp = in.getInt();
            uid = in.getInt();

            cookie = unmarshallBytes(in);
            unmarshallCollection(in, linkds, RouterAddress.class);

            // Each of the three address tables is a 2-byte version followed by its map, and the
            // two are always read as a pair.
            defaultLbsVersion = in.getShort();
            readMap(in, defaultLbs, Integer.class, Short.class);

            backupLbsVersion = in.getShort();
            readMap(in, backupLbs, Integer.class, Short.class);

            hardcodeProxyVersion = in.getShort();
            readMap(in, hardcodeProxyIP, Integer.class, Short.class);

            proxySwitch = in.getShort();
            proxyTimestamp = in.getInt();
            // dfThreshold is the last required field, a single byte.
            dfThreshold = in.get();
            // The UDP link list is optional: when no bytes follow dfThreshold, udpLinkds is left
            // as it was, which is the empty list on a new instance.
            if (in.hasRemaining()) {
                unmarshallCollection(in, udpLinkds, RouterAddress.class);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PCS_VisitorLoginLbsRes").append(" resCode=").append(resCode);
        sb.append(", seqId=").append(seqId);
        sb.append(", appId=").append(appId);
        sb.append(", deviceId=").append(deviceId);
        sb.append(", timestamp=").append(timestamp);
        sb.append(", clientIp=").append(SystemPropUtil.intToIp(clientIp));
        // uid is widened with 0xffffffffL so that it prints as unsigned.
        sb.append(", uid=").append(uid & 0xffffffffL);
        // Only the cookie's length is logged, or the word null when there is no cookie.
        sb.append(", cookie=").append(cookie == null ? "null" : cookie.length);
        sb.append(", linkds=");
        for (RouterAddress linkd : linkds) {
            sb.append(", linkd=").append(linkd.toString());
        }
        sb.append(", defaultLbsVersion=").append(defaultLbsVersion);
        sb.append(", defaultLbs=[");
        // Entries print in the map's insertion order as key:value pairs separated by semicolons,
        // with each key formatted through SystemPropUtil.intToIp.
        for (Map.Entry<Integer, Short> entry : defaultLbs.entrySet()) {
            sb.append(SystemPropUtil.intToIp(entry.getKey())).append(":").append(entry.getValue())
                    .append(";");
        }
        sb.append("]");
        sb.append(", backupLbsVersion=").append(backupLbsVersion);
        sb.append(", backupLbs=[");
        for (Map.Entry<Integer, Short> entry : backupLbs.entrySet()) {
            sb.append(SystemPropUtil.intToIp(entry.getKey())).append(":").append(entry.getValue())
                    .append(";");
        }
        sb.append("]");
        sb.append(", hardcodeProxyVersion=").append(hardcodeProxyVersion);
        sb.append(", hardcodeProxyIP=[");
        for (Map.Entry<Integer, Short> entry : hardcodeProxyIP.entrySet()) {
            sb.append(SystemPropUtil.intToIp(entry.getKey())).append(":").append(entry.getValue())
                    .append(";");
        }
        sb.append("]");
        sb.append(", proxySwitch=").append(proxySwitch);
        sb.append(", proxyTimestamp=").append(proxyTimestamp);
        sb.append(", df_threshold=").append(dfThreshold);
        sb.append(", udpLinkds=");
        // udpLinkds is printed the same way as linkds and is empty when the optional tail was
        // absent.
        for (RouterAddress linkd : udpLinkds) {
            sb.append(", udpLinkd=").append(linkd.toString());
        }
        return sb.toString();
    }
}
