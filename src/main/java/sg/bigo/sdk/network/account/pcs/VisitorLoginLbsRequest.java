/*
 * Encodes a visitor login request packet. Its uri is the literal 1101313, and seqId serves as the
 * sequence number through seq and setSeq. size and marshall share one layout: uid, seqId and appId
 * come first, then the signature, deviceId and cookie, then the version shorts, clientIp and proxy
 * fields, and finally the mcc, mnc and countryCode strings. toString formats the fields for logs.
 */
package sg.bigo.sdk.network.account.pcs;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class VisitorLoginLbsRequest implements Packet {
    public int appId;
    public int seqId;
    public String signature;
    public String deviceId;
    public byte[] cookie;
    public short defaultLbsVersion;
    public short backupLbsVersion;
    public int clientIp;
    public short proxySwitch;
    public int proxyTimestamp;
    public String mcc;
    public String mnc;
    public String countryCode;
    public int uid;

    @Override
    public int uri() {
        return 1101313;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int sequence) {
        this.seqId = sequence;
    }

    @Override
    public int size() {
        // The constant 26 covers five ints, uid, seqId, appId, clientIp and proxyTimestamp (20
        // bytes), plus three shorts, defaultLbsVersion, backupLbsVersion and proxySwitch (6
        // bytes). ProtoSerializer measures the strings and the cookie.
        return ProtoSerializer.calcMarshallSize(this.signature) + 26 + ProtoSerializer.calcMarshallSize(this.deviceId) + ProtoSerializer.calcBytesSize(this.cookie) + ProtoSerializer.calcMarshallSize(this.mcc) + ProtoSerializer.calcMarshallSize(this.mnc) + ProtoSerializer.calcMarshallSize(this.countryCode);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        // uid is always written first, whatever its value, ahead of seqId and appId.
        buffer.putInt(this.uid);
        buffer.putInt(this.seqId);
        buffer.putInt(this.appId);
        ProtoSerializer.marshall(buffer, this.signature);
        ProtoSerializer.marshall(buffer, this.deviceId);
        // The cookie sits between the two strings and the version shorts. If it moved, the bytes
        // written would no longer follow the layout that size counts.
        ProtoSerializer.marshallBytes(buffer, this.cookie);
        buffer.putShort(this.defaultLbsVersion);
        buffer.putShort(this.backupLbsVersion);
        buffer.putInt(this.clientIp);
        buffer.putShort(this.proxySwitch);
        buffer.putInt(this.proxyTimestamp);
        ProtoSerializer.marshall(buffer, this.mcc);
        ProtoSerializer.marshall(buffer, this.mnc);
        ProtoSerializer.marshall(buffer, this.countryCode);
        return buffer;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    }

    public String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("PCS_VisitorLoginLbs ");
        // uid and seqId are masked to print unsigned, so -1 shows as 4294967295.
        ret.append("uid=").append(0xffffffffL & ((long) this.uid));
        ret.append(", seqId=").append(0xffffffffL & ((long) this.seqId));
        ret.append(", appId=").append(this.appId);
        ret.append(", signature=").append(this.signature);
        ret.append(", deviceId=").append(this.deviceId);
        // Only the cookie's length is logged, or "null" when there is no cookie.
        ret.append(", cookie=").append(this.cookie == null ? "null" : Integer.valueOf(this.cookie.length));
        ret.append(", defaultLbsVersion=").append((int) this.defaultLbsVersion);
        ret.append(", backupLbsVersion=").append((int) this.backupLbsVersion);
        // clientIp is shown through SystemPropUtil.intToIp, not as a raw int.
        ret.append(", clientIp=").append(SystemPropUtil.intToIp(this.clientIp));
        ret.append(", proxySwitch=").append((int) this.proxySwitch);
        ret.append(", proxyTimestamp=").append(this.proxyTimestamp);
        ret.append(", mcc=").append(this.mcc);
        ret.append(", mnc=").append(this.mnc);
        ret.append(", countryCode=").append(this.countryCode);
        return ret.toString();
    }
}
