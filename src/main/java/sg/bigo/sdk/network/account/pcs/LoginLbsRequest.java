/*
 * Encodes and decodes a login request packet whose public fields travel in one fixed order. size
 * must agree byte for byte with marshall, so both add the four-byte uid only when authType is 3,
 * 10 or 11. size also normalizes userId in place, so calling size before marshall makes marshall
 * write the same userId that size counted. unmarshall reads the same order but treats every field
 * after userFlag and the optional uid as optional, and stops once the buffer is empty. The packet
 * has no sequence number: seq always returns 0 and setSeq ignores its argument.
 */
package sg.bigo.sdk.network.account.pcs;

import android.annotation.SuppressLint;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class LoginLbsRequest implements Packet {
    public static int URI = 512257;
    public String appId;
    public String appSecret;
    public int authType;
    public String userId;
    public byte[] token;
    public String deviceId;
    public int sdkVersion;
    public int userFlag;
    public int uid;
    public long curPhone;
    public String curDev;
    public int appTestFlag;
    public short defaultLbsVersion;
    public short auxFlag;
    public String auxData;
    public String channel;
    public short backupLbsVersion;
    public byte linkedStep;
    public int clientIp;
    public short proxySwitch;
    public int proxyTimestamp;
    public String mcc;
    public String mnc;
    public String countryCode;
    @SuppressLint("SupportAnnotationUsage")
    public byte businessType;
    public byte[] redundancy;
    public String inviteCode;

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return URI;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int seq() {
        return 0;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void setSeq(int seq) {
    }

    @Override // sg.bigo.svcapi.Packet
    public final int size() {
        // This is an assignment, not just a measurement: the normalized userId replaces the field,
        // and marshall later writes that replaced value.
        this.userId = ProtoSerializer.normalizeString(this.userId);
        // The constant 12 covers the three four-byte ints authType, sdkVersion and userFlag, which
        // sit between the strings and byte arrays in marshall.
        int size = ProtoSerializer.calcMarshallSize(this.appId) + 12 + ProtoSerializer.calcMarshallSize(this.appSecret) + ProtoSerializer.calcMarshallSize(this.userId) + ProtoSerializer.calcBytesSize(this.token) + ProtoSerializer.calcMarshallSize(this.deviceId);
        // the uid is only carried for auth types 3, 10 and 11
        if (this.authType == 3 || this.authType == 11 || this.authType == 10) {
            // This test must stay identical to the ones in marshall and unmarshall, or the counted
            // size and the written bytes will differ by four.
            size += 4;
        }
        // The constants are curPhone 8, appTestFlag 4, the two version and flag shorts 2 + 2,
        // backupLbsVersion plus linkedStep 3, clientIp, proxySwitch and proxyTimestamp 10, and
        // businessType 1. With the first 12, the fixed part totals 42 bytes, or 46 when the uid is
        // carried.
        return size + 8 + ProtoSerializer.calcMarshallSize(this.curDev) + 4 + 2 + 2 + ProtoSerializer.calcMarshallSize(this.auxData) + ProtoSerializer.calcMarshallSize(this.channel) + 3 + ProtoSerializer.calcMarshallSize(this.mcc) + 10 + ProtoSerializer.calcMarshallSize(this.mnc) + ProtoSerializer.calcMarshallSize(this.countryCode) + 1 + ProtoSerializer.calcBytesSize(this.redundancy) + ProtoSerializer.calcMarshallSize(this.inviteCode);
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer out) {
        ProtoSerializer.marshall(out, this.appId);
        ProtoSerializer.marshall(out, this.appSecret);
        // authType is written before userId so that a reader knows whether a uid will follow
        // userFlag.
        out.putInt(this.authType);
        ProtoSerializer.marshall(out, this.userId);
        ProtoSerializer.marshallBytes(out, this.token);
        ProtoSerializer.marshall(out, this.deviceId);
        out.putInt(this.sdkVersion);
        out.putInt(this.userFlag);
        // If this branch and the one in size disagree, every field after this point shifts by four
        // bytes.
        if (this.authType == 3 || this.authType == 11 || this.authType == 10) {
            out.putInt(this.uid);
        }
        out.putLong(this.curPhone);
        ProtoSerializer.marshall(out, this.curDev);
        out.putInt(this.appTestFlag);
        out.putShort(this.defaultLbsVersion);
        out.putShort(this.auxFlag);
        ProtoSerializer.marshall(out, this.auxData);
        ProtoSerializer.marshall(out, this.channel);
        out.putShort(this.backupLbsVersion);
        out.put(this.linkedStep);
        out.putInt(this.clientIp);
        out.putShort(this.proxySwitch);
        out.putInt(this.proxyTimestamp);
        ProtoSerializer.marshall(out, this.mcc);
        ProtoSerializer.marshall(out, this.mnc);
        ProtoSerializer.marshall(out, this.countryCode);
        out.put(this.businessType);
        ProtoSerializer.marshallBytes(out, this.redundancy);
        ProtoSerializer.marshall(out, this.inviteCode);
        return out;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = ProtoSerializer.unMarshallString(in);
            this.appSecret = ProtoSerializer.unMarshallString(in);
            // authType must be decoded before the uid check below, because that check depends on
            // authType.
            this.authType = in.getInt();
            this.userId = ProtoSerializer.unMarshallString(in);
            this.token = ProtoSerializer.unmarshallBytes(in);
            this.deviceId = ProtoSerializer.unMarshallString(in);
            this.sdkVersion = in.getInt();
            this.userFlag = in.getInt();
            if (this.authType == 3 || this.authType == 11 || this.authType == 10) {
                this.uid = in.getInt();
            }
            // the remaining fields are optional
            if (in.remaining() > 0) {
                // Each check only asks whether any byte remains, so a buffer with 1 to 7 bytes
                // left here fails in getLong. That BufferUnderflowException becomes
                // InvalidProtocolData.
                this.curPhone = in.getLong();
                this.curDev = ProtoSerializer.unMarshallString(in);
            }
            if (in.remaining() > 0) {
                this.appTestFlag = in.getInt();
            }
            if (in.remaining() > 0) {
                // The shorts and single bytes below have the same weakness: if any byte remains
                // but the field is wider, the read underflows instead of being skipped.
                this.defaultLbsVersion = in.getShort();
            }
            if (in.remaining() > 0) {
                this.auxFlag = in.getShort();
            }
            if (in.remaining() > 0) {
                this.auxData = ProtoSerializer.unMarshallString(in);
            }
            if (in.remaining() > 0) {
                this.channel = ProtoSerializer.unMarshallString(in);
            }
            if (in.remaining() > 0) {
                this.backupLbsVersion = in.getShort();
            }
            if (in.remaining() > 0) {
                this.linkedStep = in.get();
            }
            if (in.remaining() > 0) {
                this.clientIp = in.getInt();
            }
            if (in.remaining() > 0) {
                this.proxySwitch = in.getShort();
            }
            if (in.remaining() > 0) {
                this.proxyTimestamp = in.getInt();
            }
            if (in.remaining() > 0) {
                this.mcc = ProtoSerializer.unMarshallString(in);
            }
            if (in.remaining() > 0) {
                this.mnc = ProtoSerializer.unMarshallString(in);
            }
            if (in.remaining() > 0) {
                this.countryCode = ProtoSerializer.unMarshallString(in);
            }
            if (in.remaining() <= 0) {
                // Returning here leaves businessType, redundancy and inviteCode untouched, so they
                // stay 0 and null on a fresh object.
                return;
            }
            this.businessType = in.get();
            if (in.remaining() > 0) {
                // If businessType was the last byte, redundancy stays null and the next check
                // returns before inviteCode.
                this.redundancy = ProtoSerializer.unmarshallBytes(in);
            }
            if (in.remaining() <= 0) {
                return;
            }
            this.inviteCode = ProtoSerializer.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        StringBuilder ret = new StringBuilder();
        ret.append("PCS_LoginLbs").append(" appId=").append(this.appId);
        ret.append(", appSecret=").append(this.appSecret);
        ret.append(", authType=").append(this.authType);
        ret.append(", userId=").append(this.userId);
        // The token bytes are never logged; only their length is shown, or "null" when the token
        // is absent.
        ret.append(", token=").append(this.token == null ? "null" : Integer.valueOf(this.token.length));
        ret.append(", deviceId=").append(this.deviceId);
        ret.append(", sdkVersion=").append(this.sdkVersion);
        ret.append(", userFlag=").append(this.userFlag);
        ret.append(", uid=").append(this.uid);
        ret.append(", curPhone=").append(this.curPhone);
        ret.append(", curDev=").append(this.curDev);
        ret.append(", appTestFlag=").append(this.appTestFlag);
        ret.append(", defaultLbsVersion=").append((int) this.defaultLbsVersion);
        ret.append(", aux_flag=").append((int) this.auxFlag);
        ret.append(", aux_data=").append(this.auxData);
        ret.append(", channel=").append(this.channel);
        ret.append(", backupLbsVersion=").append((int) this.backupLbsVersion);
        ret.append(", linkedStep=").append((int) this.linkedStep);
        ret.append(", clientIp=").append(this.clientIp);
        ret.append(", proxySwitch=").append((int) this.proxySwitch);
        ret.append(", proxyTimestamp=").append(this.proxyTimestamp);
        ret.append(", mcc=").append(this.mcc);
        ret.append(", mnc=").append(this.mnc);
        ret.append(", countryCode=").append(this.countryCode);
        ret.append(", businessType=").append((int) this.businessType);
        // redundancy is logged the same way as token, by length only.
        ret.append(", redundancy=").append(this.redundancy == null ? "null" : Integer.valueOf(this.redundancy.length));
        ret.append(", inviteCode=").append(this.inviteCode);
        return ret.toString();
    }
}
