/*
 * Encodes and decodes a login response packet that carries an account result, lists of
 * RouterAddress entries and Integer-to-Short maps. marshall writes every field in one fixed order.
 * unmarshall reads the same order, requires every field up to lbsNodes, and then reads each later
 * field only while bytes remain. The list and map fields are created when the object is built, and
 * unmarshall fills those same instances through ProtoSerializer. seq always returns 0 and setSeq
 * ignores its argument.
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

public final class LoginLbsResponse implements Packet {
    public static int PROTO_URI = 512513;
    public int appId;
    public String auxData;
    public short auxFlag;
    public short backupLbsVersion;
    public int clientIp;
    public byte[] cookie;
    public String extInfo;
    public byte status;
    public int uid;
    public int timestamp;
    public int resCode;
    public String userId;
    public byte dfThreshold;
    public List<RouterAddress> lbsNodes = new ArrayList<>();
    public String lastDev;
    public short defaultLbsVersion;
    public LinkedHashMap<Integer, Short> defaultLbs = new LinkedHashMap<>();
    public List<RouterAddress> backupLbsNodes = new ArrayList<>();
    public int shortId;
    public String lastPasswd;
    public LinkedHashMap<Integer, Short> backupLbs = new LinkedHashMap<>();
    public byte[] serviceToken;
    public short hardcodeProxyVersion;
    public LinkedHashMap<Integer, Short> hardcodeProxyIp = new LinkedHashMap<>();
    public short proxySwitch;
    public int proxyTimestamp;

    @Override
    public int uri() {
        return PROTO_URI;
    }

    @Override
    public int seq() {
        return 0;
    }

    @Override
    public void setSeq(int sequence) {
    }

    @Override
    public int size() {
        // The constants 23, 8, 4, 2, 2 and 1 add up to 40 bytes. That is the total of all
        // fixed-width fields marshall writes: seven ints (28), five shorts (10) and the status and
        // dfThreshold bytes (2). The strings, byte arrays, lists and maps are measured by
        // ProtoSerializer.
        return ProtoSerializer.calcBytesSize((this.cookie)) + 23 + ProtoSerializer.calcMarshallSize(this.userId) + ProtoSerializer.calcBytesSize(this.serviceToken) + ProtoSerializer.calcMarshallSize(this.lbsNodes) + ProtoSerializer.calcMarshallSize(this.lastDev) + ProtoSerializer.calcMarshallSize(this.lastPasswd) + ProtoSerializer.calcMarshallSize(this.defaultLbs) + ProtoSerializer.calcMarshallSize(this.backupLbsNodes) + 8 + ProtoSerializer.calcMarshallSize(this.auxData) + 4 + ProtoSerializer.calcMarshallSize(this.extInfo) + 2 + ProtoSerializer.calcMarshallSize(this.backupLbs) + 2 + ProtoSerializer.calcMarshallSize(this.hardcodeProxyIp) + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(this.resCode);
        ProtoSerializer.marshall(buf, this.userId);
        buf.putInt(this.uid);
        ProtoSerializer.marshallBytes(buf, this.cookie);
        buf.putInt(this.timestamp);
        buf.putInt(this.appId);
        buf.putInt(this.clientIp);
        // Lists are written with RouterAddress as the element type, and the three maps with Short
        // as the value type. unmarshall must name the same types when it reads them back.
        ProtoSerializer.marshall(buf, this.lbsNodes, RouterAddress.class);
        ProtoSerializer.marshall(buf, this.lastDev);
        ProtoSerializer.marshall(buf, this.lastPasswd);
        buf.put(this.status);
        buf.putShort(this.defaultLbsVersion);
        // defaultLbs sits between defaultLbsVersion and backupLbsNodes. Moving it would misalign
        // every field that a decoder reads after it.
        ProtoSerializer.marshall(buf, this.defaultLbs, Short.class);
        ProtoSerializer.marshall(buf, this.backupLbsNodes, RouterAddress.class);
        buf.putShort(this.auxFlag);
        ProtoSerializer.marshall(buf, this.auxData);
        buf.putInt(this.shortId);
        ProtoSerializer.marshall(buf, this.extInfo);
        buf.putShort(this.backupLbsVersion);
        ProtoSerializer.marshall(buf, this.backupLbs, Short.class);
        ProtoSerializer.marshallBytes(buf, this.serviceToken);
        buf.putShort(this.hardcodeProxyVersion);
        ProtoSerializer.marshall(buf, this.hardcodeProxyIp, Short.class);
        buf.putShort(this.proxySwitch);
        buf.putInt(this.proxyTimestamp);
        // dfThreshold is the last byte written, and unmarshall reads it only if a byte is left at
        // the end.
        buf.put(this.dfThreshold);
        return buf;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.resCode = in.getInt();
            this.userId = ProtoSerializer.unMarshallString(in);
            this.uid = in.getInt();
            this.cookie = ProtoSerializer.unmarshallBytes(in);
            this.timestamp = in.getInt();
            this.appId = in.getInt();
            this.clientIp = in.getInt();
            // lbsNodes is the last required field. An underflow anywhere up to this point fails
            // the whole decode with InvalidProtocolData.
            ProtoSerializer.unmarshallCollection(in, this.lbsNodes, RouterAddress.class);
            // the remaining fields are optional
            if (in.remaining() > 0) {
                this.lastDev = ProtoSerializer.unMarshallString(in);
            }
            if (in.remaining() > 0) {
                this.lastPasswd = ProtoSerializer.unMarshallString(in);
            }
            if (in.remaining() > 0) {
                // From here on, a buffer that ends partway through a wider field still underflows,
                // because each check only asks whether remaining is greater than 0.
                this.status = in.get();
            }
            if (in.remaining() > 0) {
                this.defaultLbsVersion = in.getShort();
            }
            if (in.remaining() > 0) {
                // The entries are decoded into the map this object already holds, not into a new
                // map.
                ProtoSerializer.readMap(in, this.defaultLbs, Integer.class, Short.class);
            }
            if (in.remaining() > 0) {
                // backupLbsNodes is read only when bytes remain. On a short buffer it stays as the
                // list made at construction.
                ProtoSerializer.unmarshallCollection(in, this.backupLbsNodes, RouterAddress.class);
            }
            if (in.remaining() > 0) {
                this.auxFlag = in.getShort();
            }
            if (in.remaining() > 0) {
                this.auxData = ProtoSerializer.unMarshallString(in);
            }
            if (in.remaining() > 0) {
                this.shortId = in.getInt();
            }
            if (in.remaining() > 0) {
                this.extInfo = ProtoSerializer.unMarshallString(in);
            }
            if (in.remaining() > 0) {
                this.backupLbsVersion = in.getShort();
            }
            if (in.remaining() > 0) {
                ProtoSerializer.readMap(in, this.backupLbs, Integer.class, Short.class);
            }
            if (in.remaining() > 0) {
                this.serviceToken = ProtoSerializer.unmarshallBytes(in);
            }
            if (in.remaining() > 0) {
                this.hardcodeProxyVersion = in.getShort();
            }
            if (in.remaining() > 0) {
                ProtoSerializer.readMap(in, this.hardcodeProxyIp, Integer.class, Short.class);
            }
            if (in.remaining() > 0) {
                this.proxySwitch = in.getShort();
            }
            if (in.remaining() > 0) {
                this.proxyTimestamp = in.getInt();
            }
            if (in.remaining() <= 0) {
                // If the buffer ends after proxyTimestamp, dfThreshold keeps its earlier value,
                // which is 0 on a fresh object.
                return;
            }
            this.dfThreshold = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("PCS_LoginLbsRes").append(" resCode=");
        ret.append(this.resCode);
        ret.append(", userId=").append(this.userId);
        // The mask prints uid unsigned, so -2 appears as 4294967294.
        ret.append(", uid=").append(0xffffffffL & ((long) this.uid));
        ret.append(", cookie=").append(this.cookie == null ? "null" : Integer.valueOf(this.cookie.length));
        ret.append(", timestamp=").append(this.timestamp);
        ret.append(", appId=").append(this.appId);
        ret.append(", clientIp=").append(this.clientIp);
        ret.append(", lastDev=").append(this.lastDev);
        ret.append(", status=").append((int) this.status);
        ret.append(", defaultLbsVersion=").append((int) this.defaultLbsVersion);
        StringBuilder dlbs = new StringBuilder("[");
        for (Map.Entry<Integer, Short> e : this.defaultLbs.entrySet()) {
            // Each entry is written as the key converted by SystemPropUtil.intToIp, a colon, the
            // Short value and a semicolon, all inside brackets.
            dlbs.append(SystemPropUtil.intToIp(e.getKey())).append(":").append(e.getValue()).append(";");
        }
        dlbs.append("]");
        ret.append(", defaultLbs=").append(dlbs);
        ret.append(", aux_flag=").append((int) this.auxFlag);
        ret.append(", aux_data=").append(this.auxData);
        ret.append(", shortId=").append(this.shortId);
        ret.append(", ext_info=").append(this.extInfo);
        ret.append(", last_passwd=").append(this.lastPasswd);
        ret.append(", backupLbsVersion=").append((int) this.backupLbsVersion);
        // backupLbs and hardcodeProxyIp use the map's own toString, so their keys appear as raw
        // ints rather than as IP strings.
        ret.append(", backupLbs").append(this.backupLbs);
        // Unlike cookie, a missing serviceToken is logged as length 0 rather than "null".
        ret.append(", serviceToken=").append(this.serviceToken == null ? 0 : this.serviceToken.length);
        ret.append(", hardcodeProxyVersion=").append((int) this.hardcodeProxyVersion);
        ret.append(", hardcodeProxyIP=").append(this.hardcodeProxyIp);
        ret.append(", proxySwitch=").append((int) this.proxySwitch);
        ret.append(", proxyTimestamp=").append(this.proxyTimestamp);
        ret.append(", df_threshold=").append((int) this.dfThreshold);
        return ret.toString();
    }
}
