/*
 * Decodes the reply for uri 1101057. unmarshall first reads a header: result code, sequence, app
 * id, device id, time, client address, uid and cookie. It then reads the linkd address list, three
 * maps of int keys to short values each preceded by a 16-bit version, the proxy switch and
 * timestamp, and an optional UDP linkd list. Lists and maps are created at construction and handed
 * to ProtoSerializer to fill. udpLinkds therefore stays an empty list when the reply ends before
 * it. toString renders every map key through SystemPropUtil.intToIp.
 */
package sg.bigo.sdk.network.account.pcs;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.network.address.RouterAddress;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.util.SystemPropUtil;

/**
 *  CS protocol is:
 *  <pre>
 *  uri: 1101057
 *  {
 *      uint32 rescode;   // 返回码
 *      uint32 seqid;   // 匹配request和respose
 *      uint32 appid;
 *      string deviceid;
 *      uint32 timestamp;   // 当前时间戳
 *      uint32 client_ip;  // 客户IP地址
 *      uint32 uid;        // 用户id
 *      bytes cookie;   // 链接标识
 *
 *      list<routeinfo> linkd_list;   // linkd地址列表
 *      uint16 defaultlbsversion;   // 默认lbs版本号
 *      map<uint32, uint16> defaultlbs;
 *      uint16 backuplbsversion;   // 备份lbs版本
 *      map<uint32, uint16> backuplbs;
 *      uint16 hardcodeproxyversion;
 *      map<uint32, uint16> hardcodeproxyip;
 *      uint16 proxyswitch;
 *      uint32 proxytimestamp;
 *      list<routeinfo> udplinkd_list;   // udplinkd地址列表, 可选
 *  }
 *  </pre>
 */
public final class ActivateVisitorAccountRes implements Packet {
    public int resCode;
    public int uid;
    public int seqId;
    public int timestamp;
    public int clientIp;
    public int appId;
    public String deviceId;
    public byte[] cookie;

    /**
     * These are created up front because unmarshall passes the containers to ProtoSerializer to
     * fill instead of assigning new ones.
     */
    public List<RouterAddress> linkds = new ArrayList<>();
    public short defaultLbsVersion;
    /**
     * LinkedHashMap keeps insertion order, so toString lists entries in the order they were added.
     */
    public LinkedHashMap<Integer, Short> defaultLbs = new LinkedHashMap<>();
    public short backupLbsVersion;
    public LinkedHashMap<Integer, Short> backupLbs = new LinkedHashMap<>();
    public short hardcodeProxyVersion;
    public LinkedHashMap<Integer, Short> hardcodeProxyIP = new LinkedHashMap<>();
    public short proxySwitch;
    public int proxyTimestamp;
    public List<RouterAddress> udpLinkds = new ArrayList<>();

    @Override public int size() {
        return 0;
    }

    @Override public ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override public void unmarshall(ByteBuffer data) throws InvalidProtocolData {
        try {
            // The reads follow the wire order in the class comment, not the field declaration
            // order: seqId comes second here and appId third.
            resCode = data.getInt();
            seqId = data.getInt();
            appId = data.getInt();
            deviceId = ProtoSerializer.unMarshallString(data);
            timestamp = data.getInt();
            clientIp = data.getInt();
            uid = data.getInt();
            cookie = ProtoSerializer.unmarshallBytes(data);
            ProtoSerializer.unmarshallCollection(data, linkds, RouterAddress.class);
            // Each map is preceded by its own 16-bit version, so the pattern of a short followed
            // by a map repeats three times.
            defaultLbsVersion = data.getShort();
            ProtoSerializer.readMap(data, defaultLbs, Integer.class, Short.class);
            backupLbsVersion = data.getShort();
            ProtoSerializer.readMap(data, backupLbs, Integer.class, Short.class);
            hardcodeProxyVersion = data.getShort();
            ProtoSerializer.readMap(data, hardcodeProxyIP, Integer.class, Short.class);
            // proxySwitch is 16 bits and proxyTimestamp 32 bits; these 6 bytes close the mandatory
            // part of the reply.
            proxySwitch = data.getShort();
            proxyTimestamp = data.getInt();
            // The UDP linkd list is optional. A reply that stops right after proxyTimestamp leaves
            // udpLinkds as the empty list created at construction.
            if (data.hasRemaining()) {
                ProtoSerializer.unmarshallCollection(data, udpLinkds, RouterAddress.class);
            }
        } catch (BufferUnderflowException e) {
            // A truncated reply is turned into InvalidProtocolData, the exception unmarshall
            // declares to its callers.
            throw new InvalidProtocolData(e);
        }
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PCS_ActivateVisitorAccountRes resCode=").append(resCode);
        sb.append(", seqId=").append(seqId);
        sb.append(", appId=").append(appId);
        sb.append(", deviceId=").append(deviceId);
        sb.append(", timestamp=").append(timestamp);
        sb.append(", clientIp=").append(SystemPropUtil.intToIp(clientIp));
        // uid is printed unsigned, so a uid stored as -2 appears as 4294967294.
        sb.append(", uid=").append(uid & 0xffffffffL);
        // Only the cookie length is printed, never its bytes; "null" means the field is unset.
        sb.append(", cookie=").append(cookie == null ? "null" : cookie.length);

        sb.append(", linkds=");
        for (RouterAddress linkd : linkds) {
            sb.append(", linkd=").append(linkd.toString());
        }

        sb.append(", defaultLbsVersion=").append(defaultLbsVersion);
        sb.append(", defaultLbs=[");
        for (Map.Entry<Integer, Short> entry : defaultLbs.entrySet()) {
            // Each entry prints as the key converted by intToIp, then a colon, the short value and
            // a semicolon.
            sb.append(SystemPropUtil.intToIp(entry.getKey())).append(":").append(entry.getValue()).append(";");
        }
        sb.append("]");

        sb.append(", backupLbsVersion=").append(backupLbsVersion);
        sb.append(", backupLbs=[");
        for (Map.Entry<Integer, Short> entry : backupLbs.entrySet()) {
            sb.append(SystemPropUtil.intToIp(entry.getKey())).append(":").append(entry.getValue()).append(";");
        }
        sb.append("]");

        sb.append(", hardcodeProxyVersion=").append(hardcodeProxyVersion);
        sb.append(", hardcodeProxyIP=[");
        for (Map.Entry<Integer, Short> entry : hardcodeProxyIP.entrySet()) {
            sb.append(SystemPropUtil.intToIp(entry.getKey())).append(":").append(entry.getValue()).append(";");
        }
        sb.append("]");
        sb.append(", proxySwitch=").append(proxySwitch);

        sb.append(", proxyTimestamp=").append(proxyTimestamp);
        sb.append(", udpLinkds=");
        for (RouterAddress udpLinkd : udpLinkds) {
            sb.append(", udpLinkd=").append(udpLinkd.toString());
        }

        return sb.toString();
    }

    @Override public int uri() {
        return 1101057;
    }

    @Override public int seq() {
        return seqId;
    }

    @Override public void setSeq(int seq) {
        this.seqId = seq;
    }
}
