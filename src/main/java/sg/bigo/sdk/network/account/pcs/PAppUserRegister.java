/*
 * Defines a request packet that encodes a device's registration data in one fixed binary layout.
 * The layout is a mandatory head (deviceId, seqId, telNo, lang, appId, appSecret, devName, flag)
 * followed by a tail that runs from pinCode to countryCode. size(), marshall() and unmarshall()
 * list the fields in the same order with the same widths, so the three must change together.
 * unmarshall() reads each tail field only while bytes remain, which lets shorter packets decode.
 * Any BufferUnderflowException raised while reading is rethrown as InvalidProtocolData.
 */
package sg.bigo.sdk.network.account.pcs;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PAppUserRegister implements Packet {

    public String devName;
    public int clientIp;
    public short backupLbsVersion;
    public int seqId;
    public String appId;
    public long telNo;
    public String mnc;
    public int clientVersionCode;
    public String deviceId;
    public String appSecret;
    public int flag;
    public int proxyTimestamp;
    public String channel;
    public String mcc;
    /**
     * Starts as an empty map so size() and marshall() always have a map to encode; unmarshall
     * passes this same instance to readMap rather than creating a new one.
     */
    public HashMap<String, String> userInfos = new HashMap<String, String>();
    public byte linkedStep;
    public short lang;
    public short defaultLbsVersion;
    public int extraFlags = 0;
    public String countryCode;
    public String pinCode;
    public String extraInfo;
    public short proxySwitch;

    @Override
    public int uri() {
        // Fixed message uri for this packet type; unlike seq() it does not depend on instance
        // state.
        return 0x0BC301;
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
        // Each term matches one write in marshall. The fixed-width parts are 4+8+2 for seqId,
        // telNo and lang, 4 for flag, 4 for extraFlags, and 19 (2+4+2+1+4+2+4) for the seven
        // numeric fields after channel, 41 bytes in all. The strings and the map add whatever
        // calcMarshallSize reports for them, so a change to a field's type or order must be
        // mirrored here.
        return (ProtoSerializer.calcMarshallSize(this.deviceId) + 4 + 8 + 2)
                + ProtoSerializer.calcMarshallSize(this.appId)
                + ProtoSerializer.calcMarshallSize(this.appSecret)
                + ProtoSerializer.calcMarshallSize(this.devName)
                + 4
                + ProtoSerializer.calcMarshallSize(this.pinCode)
                + ProtoSerializer.calcMarshallSize(this.userInfos)
                + ProtoSerializer.calcMarshallSize(this.extraInfo) + 4 + ProtoSerializer.calcMarshallSize(this.channel)
                + (2 + 4 + 2 + 1 + 4 + 2 + 4)
                + ProtoSerializer.calcMarshallSize(mcc)
                + ProtoSerializer.calcMarshallSize(mnc)
                + ProtoSerializer.calcMarshallSize(countryCode);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        // The write order is the wire layout and unmarshall reads it back in the same order. A new
        // field belongs at the end, because readers treat everything after flag as an optional
        // tail read front to back.
        ProtoSerializer.marshall(buffer, this.deviceId);
        buffer.putInt(this.seqId);
        buffer.putLong(this.telNo);
        buffer.putShort(this.lang);
        ProtoSerializer.marshall(buffer, this.appId);
        ProtoSerializer.marshall(buffer, this.appSecret);
        ProtoSerializer.marshall(buffer, this.devName);
        buffer.putInt(this.flag);
        ProtoSerializer.marshall(buffer, this.pinCode);
        // The map is written with String.class as its value type, matching the String/String
        // readMap call in unmarshall.
        ProtoSerializer.marshall(buffer, this.userInfos, String.class);
        ProtoSerializer.marshall(buffer, this.extraInfo);
        buffer.putInt(this.extraFlags);
        ProtoSerializer.marshall(buffer, this.channel);
        buffer.putShort(this.defaultLbsVersion);
        buffer.putInt(this.clientVersionCode);
        buffer.putShort(backupLbsVersion);
        buffer.put(this.linkedStep);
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
        try {
            // The fields from deviceId through flag are required. If the buffer runs short here,
            // the resulting BufferUnderflowException becomes InvalidProtocolData.
            deviceId = ProtoSerializer.unMarshallString(in);
            seqId = in.getInt();
            telNo = in.getLong();
            lang = in.getShort();
            appId = ProtoSerializer.unMarshallString(in);
            appSecret = ProtoSerializer.unMarshallString(in);
            devName = ProtoSerializer.unMarshallString(in);
            flag = in.getInt();

            // From here on, each field is read only if at least one byte remains, so a packet that
            // stops after flag leaves pinCode onward at their current values. The check covers one
            // byte, not a whole field: with 1 byte left before getInt, the read underflows and the
            // packet is rejected. Fields cannot be skipped; a tail field is present only if every
            // field before it is.
            if (in.remaining() > 0)
                pinCode = ProtoSerializer.unMarshallString(in);
            if (in.remaining() > 0)
                ProtoSerializer.readMap(in, userInfos, String.class, String.class);
            if (in.remaining() > 0)
                this.extraInfo = ProtoSerializer.unMarshallString(in);
            if (in.remaining() > 0)
                this.extraFlags = in.getInt();

            if (in.remaining() > 0)
                channel = ProtoSerializer.unMarshallString(in);
            if (in.remaining() > 0)
                defaultLbsVersion = in.getShort();

            if (in.remaining() > 0)
                clientVersionCode = in.getInt();
            if (in.remaining() > 0)
                backupLbsVersion = in.getShort();
            if (in.remaining() > 0)
                linkedStep = in.get();
            if (in.remaining() > 0)
                clientIp = in.getInt();
            if (in.remaining() > 0)
                proxySwitch = in.getShort();
            if (in.remaining() > 0)
                proxyTimestamp = in.getInt();
            if (in.remaining() > 0)
                mcc = ProtoSerializer.unMarshallString(in);
            if (in.remaining() > 0)
                mnc = ProtoSerializer.unMarshallString(in);
            if (in.remaining() > 0)
                countryCode = ProtoSerializer.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            // Callers see a single exception type for truncated input instead of a runtime buffer
            // exception.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(256);

        builder.append("PAppUserRegister ");
        builder.append("deviceId=").append(deviceId);
        // Masking prints seqId as unsigned, so a seqId of -1 appears as 4294967295.
        builder.append(", seqId=").append(seqId & 0xFFFFFFFFL);
        builder.append(", telNo=").append(telNo);
        builder.append(", lang=").append(lang);
        builder.append(", appId=").append(appId);
        builder.append(", appSecret=").append(appSecret);
        builder.append(", devName=").append(devName);
        builder.append(", flag=").append(flag);
        builder.append(", pinCode=").append(pinCode);
        builder.append(", userInfos:").append(userInfos);
        builder.append(", channel=").append(channel);
        builder.append(", defaultLbsVersion=").append(defaultLbsVersion);
        builder.append(", clientVersionCode=").append(clientVersionCode);
        builder.append(", backupLbsVersion=").append(backupLbsVersion);
        builder.append(", linkedStep=").append(linkedStep);
        builder.append(", clientIp=").append(clientIp);
        builder.append(", proxySwitch=").append(proxySwitch);
        builder.append(", proxyTimestamp=").append(proxyTimestamp);
        builder.append(", mcc=").append(mcc);
        builder.append(", mnc=").append(mnc);
        builder.append(", countryCode=").append(countryCode);

        return builder.toString();
    }
}
