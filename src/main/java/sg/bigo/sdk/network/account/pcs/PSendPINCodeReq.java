/*
 * Send-only request that asks the server to text a verification code to telNo; unmarshall() throws
 * UnsupportedOperationException. marshall() writes the fields in a fixed order, and size() must
 * count them in that same order, so adding a field means changing both.
 */
package sg.bigo.sdk.network.account.pcs;

import sg.bigo.svcapi.proto.ProtoSerializer;
import static sg.bigo.svcapi.proto.ProtoSerializer.calcBytesSize;
import static sg.bigo.svcapi.proto.ProtoSerializer.calcMarshallSize;
import static sg.bigo.svcapi.proto.ProtoSerializer.marshallBytes;

import android.annotation.SuppressLint;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;

/**
 * Send 5-bytes string by sms request
 */
public final class PSendPINCodeReq implements Packet {

    public long telNo;
    public byte[] signature;
    public byte[] deviceToken;
    public short lang;
    public int seqId;
    public String deviceId;
    public String appVersion;
    /**
     * reserved and version carry fixed defaults (0 and 2) that are sent unless a caller overwrites
     * them.
     */
    public short reserved = 0;
    public String channel;
    public int flag;
    public int bitFlag;
    public byte version = 2;
    public String extraInfo;
    @SuppressLint("SupportAnnotationUsage")
    public byte businessType;
    public int uid;

    @Override
    public int uri() {
        return 0x3e801;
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
        // Fixed-width parts total 30 bytes: 8 telNo, 2 lang, 4 seqId, 2 reserved, 4 flag, 4
        // bitFlag, 1 businessType, 1 version and 4 uid. The two byte arrays and four strings add
        // their marshalled sizes.
        return 8 + calcBytesSize(signature) + calcBytesSize(deviceToken) + 2 + 4 + calcMarshallSize(deviceId) + calcMarshallSize(appVersion) + 2
                + calcMarshallSize(channel) + 4 + 4 + 1 + 1 + calcMarshallSize(extraInfo) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(telNo);
        marshallBytes(out, signature);
        marshallBytes(out, deviceToken);
        out.putShort(lang);
        out.putInt(seqId);
        ProtoSerializer.marshall(out, deviceId);
        ProtoSerializer.marshall(out, appVersion);
        out.putShort(reserved);
        ProtoSerializer.marshall(out, channel);
        out.putInt(flag);
        out.putInt(bitFlag);
        // businessType goes before version on the wire, even though the fields are declared the
        // other way round.
        out.put(businessType);
        out.put(version);
        ProtoSerializer.marshall(out, extraInfo);
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "telNo=" + telNo + ", lang=" + lang + ", reqId=" + (seqId & 0xffffffffL)
                + ", flag=" + flag + ",businessType=" + businessType+",bitFlag:"+bitFlag+",uid:"+uid;
    }
}
