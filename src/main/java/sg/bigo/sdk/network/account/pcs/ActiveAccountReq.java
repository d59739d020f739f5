/*
 * Encodes the request for uri 1056513. The caller sets app id, signature, device id, encrypted
 * string and reqType. marshall writes them after seqId in the order of the class comment, and
 * size() gives the matching byte count for buffer allocation.
 */
package sg.bigo.sdk.network.account.pcs;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 *
 * uri 1056513
 * CS Protocol is:
 * {
 * uint32 seqid;         //请求时序id
 * uint32 appid;
 * string signature;     //登录用户签名
 * string deviceid;//设备ID
 * string encrytedstr;//加密串
 * uint16 reqtype;    //请求类型
 * }
 */
public final class ActiveAccountReq implements Packet {

    public int seqId;                     //请求时序id
    public int appId;                     //应用ID
    public String signature;             //登录用户签名
    public String deviceId;             //设备ID
    public String encryptStr;          //加密串
    /**
     * Defaults to 0, so a request sent without setting reqType carries a zero type.
     */
    public short  reqType = 0x0000;        //请求类型

    ////////////////////////////////////////////////////////////////
    //////////////// Override of Packet methods ////////////////////
    ////////////////////////////////////////////////////////////////

    @Override public int size() {
        // The 10 fixed bytes are seqId and appId (4 each) plus reqType (2); the three strings add
        // their serialized lengths.
        return 10 +
                ProtoSerializer.calcMarshallSize(signature) +
                ProtoSerializer.calcMarshallSize(deviceId) +
                ProtoSerializer.calcMarshallSize(encryptStr);

    }

    @Override public ByteBuffer marshall(ByteBuffer out) {
        // This write order defines the wire layout and must stay in step with the byte count in
        // size().
        out.putInt(seqId);
        out.putInt(appId);
        ProtoSerializer.marshall(out, signature);
        ProtoSerializer.marshall(out, deviceId);
        ProtoSerializer.marshall(out, encryptStr);
        out.putShort(reqType);
        return out;
    }

    @Override public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
    }

    @Override public int uri() {
        return 1056513;
    }

    @Override public int seq() {
        return seqId;
    }

    @Override public void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override public String toString() {
        return "PCS_ActiveAccount{" +
                "seqId=" + (seqId & 0xffffffffL) +
                ", appId=" + appId +
                ", signature='" + signature + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", encryptStr='" + encryptStr + '\'' +
                ", reqType=" + reqType +
                '}';
    }
}
