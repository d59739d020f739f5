/*
 * Builds and parses the request that carries an SMS verification code for a phone number, as a
 * fixed-order binary body. marshall() always writes every field, and size() adds up the same
 * fields in the same order, so a buffer allocated from it is filled exactly. unmarshall() requires
 * everything up to linkedStep and treats each later field as optional, so shorter bodies still
 * parse. The sequence number used by seq() and setSeq() is seqId, which is also the second field
 * on the wire.
 */
package sg.bigo.sdk.network.account.pcs;

import sg.bigo.svcapi.proto.ProtoSerializer;
import static sg.bigo.svcapi.proto.ProtoSerializer.calcMarshallSize;
import static sg.bigo.svcapi.proto.ProtoSerializer.unMarshallString;

import android.annotation.SuppressLint;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * request to verify sms code
 */
public final class PCheckPINCode implements Packet {

    public long telNo;
    public int seqId;
    public String appId;
    public String appSecret;
    public short pinCode;
    public String deviceId;
    public int appTestFlag;
    public int bitFlag;
    public String nvPinCode;
    public short defaultLbsVersion;
    public short backupLbsVersion;
    public byte linkedStep;

    public int clientIp;

    public short proxySwitch;
    public int proxyTimestamp;

    public String mcc;//mobile country code
    public String mnc;//mobile network code
    public String countryCode;//locale country code

    @SuppressLint("SupportAnnotationUsage")
    public byte businessType;


    @Override
    public int uri() {
        return 0x3ee01;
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
        // Fixed-width fields sum to 38 bytes: 8 telNo, 4 seqId, 2 pinCode, 4 appTestFlag, 4
        // bitFlag, 2+2 LBS versions, 1 linkedStep, 4 clientIp, 2 proxySwitch, 4 proxyTimestamp and
        // 1 businessType. The seven strings add their own marshalled sizes.
        return 8 + 4 + calcMarshallSize(appId) + calcMarshallSize(appSecret) + 2 + calcMarshallSize(deviceId) + 4 + 4 + calcMarshallSize(nvPinCode) + 2 + 2 + 1 +
                4 + 2 + 4 + calcMarshallSize(mcc) + calcMarshallSize(mnc) + calcMarshallSize(countryCode) + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Field order here is the wire layout and must match both size() and unmarshall(); moving
        // a line shifts every later field for the receiver.
        out.putLong(telNo);
        out.putInt(seqId);
        ProtoSerializer.marshall(out, appId);
        ProtoSerializer.marshall(out, appSecret);
        out.putShort(pinCode);
        ProtoSerializer.marshall(out, deviceId);
        out.putInt(appTestFlag);
        out.putInt(bitFlag);
        ProtoSerializer.marshall(out, nvPinCode);
        out.putShort(defaultLbsVersion);
        out.putShort(backupLbsVersion);
        // linkedStep is written as a single byte, matching the 1 counted in size() and the
        // in.get() used on decode.
        out.put(linkedStep);
        out.putInt(clientIp);
        out.putShort(proxySwitch);
        out.putInt(proxyTimestamp);
        ProtoSerializer.marshall(out, mcc);
        ProtoSerializer.marshall(out, mnc);
        ProtoSerializer.marshall(out, countryCode);
        out.put(businessType);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            telNo = in.getLong();
            seqId = in.getInt();
            appId = unMarshallString(in);
            appSecret = unMarshallString(in);
            pinCode = in.getShort();
            deviceId = unMarshallString(in);
            appTestFlag = in.getInt();
            bitFlag = in.getInt();
            nvPinCode = unMarshallString(in);
            defaultLbsVersion = in.getShort();
            backupLbsVersion = in.getShort();
            linkedStep = in.get();
            // From here on, each field is read only if bytes remain; a field that is started but
            // cut short still underflows and is reported as InvalidProtocolData.
            if (in.remaining() > 0)
                clientIp = in.getInt();
            if (in.remaining() > 0)
                proxySwitch = in.getShort();
            if (in.remaining() > 0)
                proxyTimestamp = in.getInt();
            if (in.remaining() > 0)
                mcc = unMarshallString(in);
            if (in.remaining() > 0)
                mnc = unMarshallString(in);
            if (in.remaining() > 0)
                countryCode = unMarshallString(in);
            if (in.remaining() > 0) {
                businessType = in.get();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCheckPINCode{" +
                "telNo=" + telNo +
                ", seqId=" + seqId +
                ", appId='" + appId + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", pinCode=" + pinCode +
                ", deviceId='" + deviceId + '\'' +
                ", appTestFlag=" + appTestFlag +
                ", bitFlag=" + bitFlag +
                ", nvPinCode='" + nvPinCode + '\'' +
                ", defaultLbsVersion=" + defaultLbsVersion +
                ", backupLbsVersion=" + backupLbsVersion +
                ", linkedStep=" + linkedStep +
                ", clientIp=" + clientIp +
                ", proxySwitch=" + proxySwitch +
                ", proxyTimestamp=" + proxyTimestamp +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                ", countryCode=" + countryCode +
                ", businessType=" + businessType +
                '}';
    }
}
