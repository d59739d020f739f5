/*
 * Encodes a reset request for uri 511745. The caller fills app id, sequence, phone number, PIN,
 * new salt, encrypted password, business type and device id. marshall writes them in the class
 * comment's order, and size() gives the exact byte count. Decoding throws
 * UnsupportedOperationException.
 */
package sg.bigo.sdk.network.account.pcs;

import android.annotation.SuppressLint;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 * <p>  CS Protocol is:
 * <pre>
 *  uri:511745
 *  {
 *      uint32 appid; //appid
 *      uint32 seqid; //sequence id
 *      uint64 telno; //电话号码
 *      string pin_code; //pin code
 *      bytes new_salt; //新salt
 *      string passwd; //新密码
 *      uint8 business_type; //业务类型
 *      string deviceid;//deviceid
 *  }
 * </pre>
 */
public final class PasswordResetReq implements Packet {

    public int appId; //应用ID
    public int seqId; //请求时序id
    public long telNo; //电话号码

    public String pinCode; //PINCode
    public byte[] newSalt; //新salt
    public String encryptedPasswd; //新密码
    /**
     * The annotation only silences an Android lint check on this field; the value itself goes on
     * the wire as one byte.
     */
    @SuppressLint({"SupportAnnotationUsage"})
    public byte businessType; //业务类型
    public String deviceId; //设备ID

    @Override public int size() {
        // The 17 fixed bytes are appId and seqId (4 each), telNo (8) and businessType (1). The
        // PIN, salt, password and device id add their serialized sizes.
        return 17 + ProtoSerializer.calcMarshallSize(pinCode) + ProtoSerializer.calcBytesSize(newSalt) + ProtoSerializer.calcMarshallSize(encryptedPasswd) + ProtoSerializer.calcMarshallSize(deviceId);
    }

    @Override public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putLong(telNo);
        ProtoSerializer.marshall(out, pinCode);
        ProtoSerializer.marshallBytes(out, newSalt);
        ProtoSerializer.marshall(out, encryptedPasswd);
        // put writes exactly one byte here, matching the uint8 business_type that sits between the
        // password and deviceId.
        out.put(businessType);
        ProtoSerializer.marshall(out, deviceId);
        return out;
    }

    @Override public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("appId=").append(appId);
        sb.append(", seqId=").append(seqId & 0xffffffffL);
        sb.append(", telNo=").append(telNo);
        // The PIN is masked, and the salt and password appear only as lengths.
        sb.append(", pinCode=").append(pinCode == null ? "null" : "***");
        sb.append(", newSalt len=").append(newSalt.length);
        sb.append(", encryptedPasswd len=").append(encryptedPasswd.length());
        sb.append(", businessType=").append(businessType);
        sb.append(", deviceId=").append(deviceId);
        return sb.toString();
    }

    @Override public int uri() {
        return 511745;
    }

    @Override public int seq() {
        return seqId;
    }

    @Override public void setSeq(int seq) {
        this.seqId = seq;
    }
}
