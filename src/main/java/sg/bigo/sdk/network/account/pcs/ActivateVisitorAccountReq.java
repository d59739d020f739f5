/*
 * Builds the request body for uri 1100801. The caller fills the public fields and sets the
 * sequence through setSeq. marshall then writes them in the order listed in the class comment.
 * size() must give the exact byte count of that output, so a caller can allocate the buffer before
 * marshalling.
 */
package sg.bigo.sdk.network.account.pcs;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.util.SystemPropUtil;

/**
 * CS Protocol is:
 * <pre>
 *  uri: 1100801
 *  {
 *     uint32 seqid;
 *     string signature;
 *     string deviceid;		//设备标识
 *     uint16 reqtype;
 *     uint16 defaultlbsversion;	// 默认lbs版本号
 *     uint16 backuplbsversion;	// 备份lbs版本
 *     uint32 clientip;	//客户端ip
 *     uint16 proxyswitch;
 *     uint32 proxytimestamp;
 *     string mcc;
 *     string mnc;
 *     string countrycode;
 *     uint32 appid;
 * }
 * </pre>
 */
public final class ActivateVisitorAccountReq implements Packet {
    public int seqId;
    public String signature;
    public String deviceId;
    public short reqType;

    public short defaultLbsVersion;
    public short backupLbsVersion;
    public int clientIp;
    public short proxySwitch;
    public int proxyTimestamp;
    public String mcc;
    public String mnc;
    public String countryCode;
    public int appId;

    @Override public int size() {
        // The 24 fixed bytes are seqId, clientIp, proxyTimestamp and appId at 4 bytes each (16),
        // plus reqType, the two LBS versions and proxySwitch at 2 bytes each (8). The five strings
        // add whatever the serializer counts for them.
        return 24 +
                ProtoSerializer.calcMarshallSize(signature) +
                ProtoSerializer.calcMarshallSize(deviceId) +
                ProtoSerializer.calcMarshallSize(mcc) +
                ProtoSerializer.calcMarshallSize(mnc) +
                ProtoSerializer.calcMarshallSize(countryCode);
    }

    @Override public ByteBuffer marshall(ByteBuffer out) {
        // The order of these puts is the wire format. Moving any call, or writing a short field as
        // an int, breaks both the receiver's parse and the size() total.
        out.putInt(seqId);
        ProtoSerializer.marshall(out, signature);
        ProtoSerializer.marshall(out, deviceId);
        out.putShort(reqType);
        out.putShort(defaultLbsVersion);
        out.putShort(backupLbsVersion);
        out.putInt(clientIp);
        out.putShort(proxySwitch);
        out.putInt(proxyTimestamp);
        ProtoSerializer.marshall(out, mcc);
        ProtoSerializer.marshall(out, mnc);
        ProtoSerializer.marshall(out, countryCode);
        out.putInt(appId);
        return out;
    }

    @Override public void unmarshall(ByteBuffer data) throws InvalidProtocolData {
    }

    @Override public int uri() {
        return 1100801;
    }

    @Override public int seq() {
        return seqId;
    }

    @Override public void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PCS_ActivateVisitorAccount ");
        // Masking with 0xffffffffL prints seqId as unsigned, so an id stored as -1 shows as
        // 4294967295.
        sb.append("seqId=").append(seqId & 0xffffffffL);
        sb.append(", signature=").append(signature);
        sb.append(", deviceId=").append(deviceId);
        sb.append(", reqType=").append(reqType);

        sb.append(", defaultLbsVersion=").append(defaultLbsVersion);
        sb.append(", backupLbsVersion=").append(backupLbsVersion);
        // clientIp is kept as a packed int and is converted by SystemPropUtil.intToIp only for
        // display.
        sb.append(", clientIp=").append(SystemPropUtil.intToIp(clientIp));
        sb.append(", proxySwitch=").append(proxySwitch);
        sb.append(", proxyTimestamp=").append(proxyTimestamp);

        sb.append(", mcc=").append(mcc);
        sb.append(", mnc=").append(mnc);
        sb.append(", countryCode=").append(countryCode);
        sb.append(", appId=").append(appId);

        return sb.toString();
    }
}
