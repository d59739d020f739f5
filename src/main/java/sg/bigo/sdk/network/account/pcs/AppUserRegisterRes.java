/*
 * Describes the registration reply for uri 771329 in both directions: unmarshall decodes it,
 * marshall writes the same layout, and size() sums the bytes marshall emits. Fields up to userType
 * are required. Each later field is read only while bytes remain, so a short reply still decodes.
 * The unread fields keep their defaults: null strings and arrays, zero numbers, and empty lists
 * and maps. toString masks the password and shows only the lengths of the cookie and the service
 * token.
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
 *  uri: 771329
 *  CS Protocol is:
 *  {
 *      uint32 rescode;               // 返回码
 *      string deviceid;              // 设备ID
 *      uint32 seqid;                 // 匹配request和respose
 *      uint64 telno;                 //用户手机号码
 *      uint32 uid;                   //用户ID
 *      bytes cookie;                 //连接标识
 *      uint32 timestamp;             //当前时间戳
 *      uint32 appid;
 *      uint32 client_ip;             //客户IP
 *      list<routeinfo> linkd_list;   //linkd地址列表
 *      string lastdevicetype;        //上一个设备型号
 *      uint32 is_old_user;
 *      string userpasswd;            //用户密码
 *      uint32 apptestmode;
 *      uint16 defaultlbsversion;        //默认lbs版本号
 *      map<uint32, uint16> defaultlbs;
 *      list<routeinfo> app_udplinkd_list;   //app_udplinkd地址列表
 *      uint32 shortid;
 *      uint32 flag;
 *      string prevphoneusernick;
 *      uint16 backuplbsversion;	// 备份lbs版本
 *      map<uint32, uint16> backuplbs;
 *      bytes servicetoken;
 *      uint16 hardcodeproxyversion;
 *      map<uint32, uint16> hardcodeproxyip;
 *      uint16 proxyswitch;
 *      uint32 proxytimestamp;
 *  }
 *  Fields from userpasswd on are optional.
 */
public final class AppUserRegisterRes implements Packet {
    public int resCode;           // 返回码
    public String deviceId;         // 设备ID
    public int seqId;
    public long telNo;             // 用户电话号码
    public int uid;                //用户ID
    public byte[] cookie;   // 服务器下发Cookie

    public int timestamp;
    public int appId;
    public int clientIp;

    /**
     * Lists and maps are created up front because size and marshall read them directly, and
     * unmarshall passes them to ProtoSerializer to fill.
     */
    public List<RouterAddress> linkds = new ArrayList<>(); //长连接地址列表

    public String lastDev;

    /**
     * This field is read and written at the wire position of is_old_user in the class comment.
     */
    public int userType;
    public String userPasswd;
    /**
     * This field is read and written at the wire position of apptestmode.
     */
    public int appTestFlag; //应用开关
    public short defaultLbsVersion;
    public LinkedHashMap<Integer, Short> defaultLbs = new LinkedHashMap<>();

    public int shortId;
    public int flag;
    public String prevPhoneUserNick;

    public List<RouterAddress> udpLinkds = new ArrayList<>();

    public short backupLbsVersion;
    public LinkedHashMap<Integer, Short> backupLbs = new LinkedHashMap<>();
    public byte[] serviceToken;
    public short hardcodeProxyVersion;
    public LinkedHashMap<Integer, Short> hardcodeProxyIP = new LinkedHashMap<>();
    public short proxySwitch;
    public int proxyTimestamp;

    ////////////////////////////////////////////////////////////////
    //////////////// Override of Packet methods ////////////////////
    ////////////////////////////////////////////////////////////////

    @Override public int size() {
        // Fixed parts: ten 4-byte ints (resCode, seqId, uid, timestamp, appId, clientIp, userType,
        // appTestFlag, shortId, flag) give 40, telNo gives 8, and the two LBS versions give 2
        // each. The final 8 covers hardcodeProxyVersion (2), proxySwitch (2) and proxyTimestamp
        // (4), for 60 fixed bytes in all. Strings, byte arrays, lists and maps add their
        // serialized sizes.
        return 4 +
                ProtoSerializer.calcMarshallSize(deviceId) +
                4 + // seqId
                8 + // telNo
                4 +
                ProtoSerializer.calcBytesSize(cookie) +
                4 +
                4 +
                4 +
                ProtoSerializer.calcMarshallSize(linkds) +
                ProtoSerializer.calcMarshallSize(lastDev) +
                4 +
                ProtoSerializer.calcMarshallSize(userPasswd) +
                4 +
                2 +
                ProtoSerializer.calcMarshallSize(defaultLbs) +
                ProtoSerializer.calcMarshallSize(udpLinkds) +
                4 +
                4 +
                ProtoSerializer.calcMarshallSize(prevPhoneUserNick) +
                2 +
                ProtoSerializer.calcMarshallSize(backupLbs) +
                ProtoSerializer.calcBytesSize(serviceToken) +
                8 +
                ProtoSerializer.calcMarshallSize(hardcodeProxyIP);

    }

    @Override public ByteBuffer marshall(ByteBuffer out) {
        // marshall writes every field, including the optional tail, in the same order unmarshall
        // reads them, so a buffer written here decodes back field for field.
        out.putInt(resCode);
        ProtoSerializer.marshall(out, deviceId);
        out.putInt(seqId);
        out.putLong(telNo);
        out.putInt(uid);
        ProtoSerializer.marshallBytes(out, cookie);
        out.putInt(timestamp);
        out.putInt(appId);
        out.putInt(clientIp);

        // The class argument names the element type for lists and the value type for maps, whose
        // keys are Integers.
        ProtoSerializer.marshall(out, linkds, RouterAddress.class);

        ProtoSerializer.marshall(out, lastDev);
        out.putInt(userType);
        ProtoSerializer.marshall(out, userPasswd);
        out.putInt(appTestFlag);
        out.putShort(defaultLbsVersion);
        ProtoSerializer.marshall(out, defaultLbs, Short.class);

        ProtoSerializer.marshall(out, udpLinkds, RouterAddress.class);

        out.putInt(shortId);
        out.putInt(flag);
        ProtoSerializer.marshall(out, prevPhoneUserNick);

        out.putShort(backupLbsVersion);
        ProtoSerializer.marshall(out, backupLbs, Short.class);

        ProtoSerializer.marshallBytes(out, serviceToken);

        out.putShort(hardcodeProxyVersion);
        ProtoSerializer.marshall(out, hardcodeProxyIP, Short.class);
        out.putShort(proxySwitch);
        out.putInt(proxyTimestamp);
        return out;
    }

    @Override public void unmarshall(ByteBuffer data) throws InvalidProtocolData {
        try {
            // Here deviceId sits between resCode and seqId, unlike the other replies in this
            // package, where seqId directly follows resCode.
            resCode = data.getInt();
            deviceId = ProtoSerializer.unMarshallString(data);
            seqId = data.getInt();

            telNo = data.getLong();
            uid = data.getInt();
            cookie = ProtoSerializer.unmarshallBytes(data);
            timestamp = data.getInt();
            appId = data.getInt();
            clientIp = data.getInt();

            ProtoSerializer.unmarshallCollection(data, linkds, RouterAddress.class);

            lastDev = ProtoSerializer.unMarshallString(data);
            userType = data.getInt();

            // From here each optional field is guarded by remaining() > 0, which only checks that
            // at least one byte is left. A 4-byte int with only 1 to 3 bytes left still throws
            // BufferUnderflowException, which becomes InvalidProtocolData.
            if (data.remaining() > 0) {
                userPasswd = ProtoSerializer.unMarshallString(data);
            }
            if (data.remaining() > 0) {
                appTestFlag = data.getInt();
            }
            if (data.remaining() > 0) {
                defaultLbsVersion = data.getShort();
            }
            if (data.remaining() > 0) {
                // If a reply ends after defaultLbsVersion, this map stays empty and every later
                // field keeps its default.
                ProtoSerializer.readMap(data, defaultLbs, Integer.class, Short.class);
            }
            if (data.remaining() > 0) {
                ProtoSerializer.unmarshallCollection(data, udpLinkds, RouterAddress.class);
            }
            if (data.remaining() > 0) {
                shortId = data.getInt();
            }
            if (data.remaining() > 0) {
                flag = data.getInt();
            }
            if (data.remaining() > 0) {
                prevPhoneUserNick = ProtoSerializer.unMarshallString(data);
            }

            if (data.remaining() > 0) {
                backupLbsVersion = data.getShort();
            }
            if (data.remaining() > 0) {
                ProtoSerializer.readMap(data, backupLbs, Integer.class, Short.class);
            }
            if (data.remaining() > 0) {
                // serviceToken stays null when the reply ends before it, and toString then reports
                // its length as 0.
                serviceToken = ProtoSerializer.unmarshallBytes(data);
            }
            if (data.remaining() > 0) {
                hardcodeProxyVersion = data.getShort();
            }
            if (data.remaining() > 0) {
                ProtoSerializer.readMap(data, hardcodeProxyIP, Integer.class, Short.class);
            }
            if (data.remaining() > 0) {
                proxySwitch = data.getShort();
            }
            if (data.remaining() > 0) {
                proxyTimestamp = data.getInt();
            }

        } catch (BufferUnderflowException e) {
            // Any underflow, whether in the required head or inside an optional field, is rethrown
            // as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PAppUserRegisterRes resCode=").append(resCode);
        sb.append(", deviceId=").append(deviceId);
        sb.append(", telNo=").append(telNo);
        // uid is printed unsigned, so -1 prints as 4294967295.
        sb.append(", uid=").append(uid & 0xffffffffL);
        sb.append(", cookie=").append(cookie == null ? "null" : cookie.length);
        sb.append(", timestamp=").append(timestamp);
        sb.append(", appId=").append(appId);
        sb.append(", clientIp=").append(SystemPropUtil.intToIp(clientIp));
        sb.append(", lastDev=").append(lastDev);
        // The password text is never printed: a set password shows as *** and an unset one as
        // null.
        sb.append(", user_passwd=").append(userPasswd == null ? "null" : "***");
        sb.append(", appTestFlag=").append(appTestFlag);
        sb.append(", defaultLbsVersion=").append(defaultLbsVersion);
        sb.append(", defaultLbs=[");
        for (Map.Entry<Integer, Short> entry : defaultLbs.entrySet()) {
            // Only default LBS keys pass through intToIp. backupLbs and hardcodeProxyIP below are
            // appended with the map's own toString, so their keys appear as plain integers.
            sb.append(SystemPropUtil.intToIp(entry.getKey())).append(":").append(entry.getValue()).append(";");
        }
        sb.append("]");
        sb.append(", shortId=").append(shortId);
        sb.append(", flag=").append(flag);
        sb.append(", prevPhoneUserNick=").append(prevPhoneUserNick);

        sb.append(", backupLbsVersion=").append(backupLbsVersion);
        sb.append(", backupLbs").append(backupLbs);
        // Only the token length is printed, with 0 when no token was read.
        sb.append(", serviceToken=").append(serviceToken == null ? 0 : serviceToken.length);
        sb.append(", hardcodeProxyVersion=").append(hardcodeProxyVersion);
        sb.append(", hardcodeProxyIP=").append(hardcodeProxyIP);
        sb.append(", proxySwitch=").append(proxySwitch);
        sb.append(", proxyTimestamp=").append(proxyTimestamp);

        return sb.toString();
    }

    @Override public int uri() {
        return 771329;
    }

    @Override public int seq() {
        return seqId;
    }

    @Override public void setSeq(int seq) {
        this.seqId = seq;
    }
}
