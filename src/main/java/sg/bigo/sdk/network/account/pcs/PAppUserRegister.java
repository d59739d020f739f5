package sg.bigo.sdk.network.account.pcs;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 * Register request packet. The field order in marshall and unmarshall is the wire layout, so the
 * two methods and size() must change together.
 */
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

    /**
     * The sum must match marshall byte for byte. Its fixed widths are 4 seq + 8 telNo + 2 lang, 4
     * flag, 4 extraFlags, then 2+4+2+1+4+2+4 = 19 for the lbs, version, step, ip and proxy fields.
     */
    @Override
    public int size() {
        return (ProtoSerializer.sizeOf(this.deviceId) + 4 + 8 + 2)
                + ProtoSerializer.sizeOf(this.appId)
                + ProtoSerializer.sizeOf(this.appSecret)
                + ProtoSerializer.sizeOf(this.devName)
                + 4
                + ProtoSerializer.sizeOf(this.pinCode)
                + ProtoSerializer.sizeOf(this.userInfos)
                + ProtoSerializer.sizeOf(this.extraInfo) + 4 + ProtoSerializer.sizeOf(this.channel)
                + (2 + 4 + 2 + 1 + 4 + 2 + 4)
                + ProtoSerializer.sizeOf(mcc)
                + ProtoSerializer.sizeOf(mnc)
                + ProtoSerializer.sizeOf(countryCode);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buffer) {
        // This order matches unmarshall and the constants in size(). Adding a field means
        // appending it at the end here, in unmarshall and in size().
        ProtoSerializer.writeString(buffer, this.deviceId);
        buffer.putInt(this.seqId);
        buffer.putLong(this.telNo);
        buffer.putShort(this.lang);
        ProtoSerializer.writeString(buffer, this.appId);
        ProtoSerializer.writeString(buffer, this.appSecret);
        ProtoSerializer.writeString(buffer, this.devName);
        buffer.putInt(this.flag);
        ProtoSerializer.writeString(buffer, this.pinCode);
        // userInfos is never null here because the field starts as an empty map.
        ProtoSerializer.writeMap(buffer, this.userInfos, String.class);
        ProtoSerializer.writeString(buffer, this.extraInfo);
        buffer.putInt(this.extraFlags);
        ProtoSerializer.writeString(buffer, this.channel);
        buffer.putShort(this.defaultLbsVersion);
        buffer.putInt(this.clientVersionCode);
        buffer.putShort(backupLbsVersion);
        buffer.put(this.linkedStep);
        buffer.putInt(this.clientIp);
        buffer.putShort(this.proxySwitch);
        buffer.putInt(this.proxyTimestamp);
        ProtoSerializer.writeString(buffer, this.mcc);
        ProtoSerializer.writeString(buffer, this.mnc);
        ProtoSerializer.writeString(buffer, this.countryCode);

        return buffer;
    }

    /**
     * The fields up to flag are required. A short buffer there throws BufferUnderflowException,
     * which becomes InvalidProtocolData.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            deviceId = ProtoSerializer.readString(in);
            seqId = in.getInt();
            telNo = in.getLong();
            lang = in.getShort();
            appId = ProtoSerializer.readString(in);
            appSecret = ProtoSerializer.readString(in);
            devName = ProtoSerializer.readString(in);
            flag = in.getInt();

            // Every later field is optional and read only while bytes remain, so a shorter packet
            // still parses. Fields left unread keep their current values, for example extraFlags
            // stays 0.
            if (in.remaining() > 0)
                pinCode = ProtoSerializer.readString(in);
            if (in.remaining() > 0)
                ProtoSerializer.readMap(in, userInfos, String.class, String.class);
            if (in.remaining() > 0)
                this.extraInfo = ProtoSerializer.readString(in);
            // The check only asks whether any byte is left. A tail that is present but too short
            // for the int still underflows and is reported as invalid data.
            if (in.remaining() > 0)
                this.extraFlags = in.getInt();

            if (in.remaining() > 0)
                channel = ProtoSerializer.readString(in);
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
                mcc = ProtoSerializer.readString(in);
            if (in.remaining() > 0)
                mnc = ProtoSerializer.readString(in);
            if (in.remaining() > 0)
                countryCode = ProtoSerializer.readString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(256);

        builder.append("PAppUserRegister ");
        builder.append("deviceId=").append(deviceId);
        // seqId is printed as unsigned, so a stored -1 shows as 4294967295.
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
