/*
 * Decodes a receive-only response in which resCode, cookie and appId are always read, then each
 * later field is read only while bytes remain, so a body that ends after any field still decodes.
 * Sizing and encoding throw UnsupportedOperationException. The packet's sequence number is kept in
 * linkedStep, so setSeq and a decoded linkedStep write the same field.
 */
package sg.bigo.sdk.network.account.pcs;

import static sg.bigo.svcapi.proto.ProtoSerializer.unMarshallString;

import android.annotation.SuppressLint;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * If telephone had been binded then send bindStatus and cookie
 */
public final class PBindStatusExtRes implements Packet {

    public int resCode;
    public long cookie;
    public int appId;

    public short pinCode;
    public String telNo;
    public String appSecret;
    public short defaultLbsVersion;
    public int linkedStep;
    public String deviceId;
    public int bitFlag;
    public long proxyTimestamp;
    public String nickName;
    public short proxySwitch;
    @SuppressLint("SupportAnnotationUsage")
    public byte linkedFlag;
    public int clientIp;
    public String countryCode;


    @Override
    public int uri() {
        return 0x3e901;
    }

    @Override
    public int seq() {
        return linkedStep;
    }

    @Override
    public void setSeq(int seq) {
        linkedStep = seq;
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            cookie = in.getLong();
            appId = in.getInt();
            // pinCode, telNo and proxySwitch are read as one group behind a single check; if the
            // body ends partway through the group, the read underflows and becomes
            // InvalidProtocolData.
            if (in.remaining() > 0) {
                pinCode = in.getShort();
                telNo = unMarshallString(in);
                proxySwitch = in.getShort();
            }
            if (in.remaining() > 0)
                appSecret = unMarshallString(in);
            if (in.remaining() > 0)
                defaultLbsVersion = in.getShort();
            if (in.remaining() > 0)
                linkedStep = in.getInt();
            if (in.remaining() > 0)
                deviceId = unMarshallString(in);
            if (in.remaining() > 0)
                bitFlag = in.getInt();
            if (in.remaining() > 0)
                proxyTimestamp = in.getLong();
            if (in.remaining() > 0)
                nickName = unMarshallString(in);
            if (in.remaining() > 0)
                linkedFlag = in.get();
            // Unlike the other checks, this one needs four bytes. A body with 1 to 3 trailing
            // bytes therefore skips clientIp instead of underflowing, and those bytes are then
            // tried as countryCode.
            if (in.remaining() >= 4)
                clientIp = in.getInt();
            if (in.remaining() > 0)
                countryCode = unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
