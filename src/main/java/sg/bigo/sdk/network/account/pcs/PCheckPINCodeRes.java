/*
 * Parses the server's answer to a PIN-code check. Only resCode, deviceId, seqId, telNo and status
 * are required. Every later field, starting with a nested LoginInfo, is read only while bytes
 * remain, so the body can stop after any field. The three address maps are created in the
 * constructor and filled in place by readMap; as LinkedHashMaps they iterate in insertion order.
 * size() adds up the same layout and counts loginInfo only when it is present.
 */
package sg.bigo.sdk.network.account.pcs;

import static sg.bigo.svcapi.proto.ProtoSerializer.calcBytesSize;
import static sg.bigo.svcapi.proto.ProtoSerializer.calcMarshallSize;
import static sg.bigo.svcapi.proto.ProtoSerializer.readMap;
import static sg.bigo.svcapi.proto.ProtoSerializer.unMarshallString;
import static sg.bigo.svcapi.proto.ProtoSerializer.unmarshallBytes;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * respond pcs_check_pin_code request
 */
public final class PCheckPINCodeRes implements Packet {

    public int resCode;
    public String deviceId;
    public int seqId;
    public String telNo;
    public int status;
    public LoginInfo loginInfo;

    public int appTestFlag;
    public short defaultLbsVersion;
    public LinkedHashMap<Integer, Short> defaultLbs;
    public int bitFlag;
    public byte[] salt;

    public String prevPhoneUserNick;
    public short backupLbsVersion;
    public LinkedHashMap<Integer, Short> backupLbs;

    public short hardcodeProxyVersion;
    public LinkedHashMap<Integer, Short> hardcodeProxyIP;

    public short proxySwitch;
    public int proxyTimestamp;

    public PCheckPINCodeRes() {
        // The maps must exist before unmarshall, since readMap writes into the map passed to it
        // instead of returning a new one.
        defaultLbs = new LinkedHashMap<Integer, Short>();
        backupLbs = new LinkedHashMap<Integer, Short>();
        hardcodeProxyIP = new LinkedHashMap<Integer, Short>();
    }

    @Override
    public int uri() {
        return 0x3ef01;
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
        // Required part: 4 resCode, the deviceId string, 4 seqId, the telNo string and 4 status.
        int l = 4 + calcMarshallSize(deviceId) + 4 + calcMarshallSize(telNo) + 4;
        // loginInfo is null when the body ended after status, so in that case it adds nothing.
        if (loginInfo != null)
            l += loginInfo.size();
        // Optional tail: 4 appTestFlag, 2 plus the default LBS map, 4 bitFlag, the salt bytes, the
        // nick string, 2 plus the backup LBS map, 2 plus the proxy IP map, 2 proxySwitch and 4
        // proxyTimestamp.
        return l + 4 + 2 + calcMarshallSize(defaultLbs) + 4 + calcBytesSize(salt) + calcMarshallSize(prevPhoneUserNick) + 2 + calcMarshallSize(backupLbs) + 2
                + calcMarshallSize(hardcodeProxyIP) + 2 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            deviceId = unMarshallString(in);
            seqId = in.getInt();
            telNo = unMarshallString(in);
            status = in.getInt();
            // The nested LoginInfo reads from the same buffer and advances its position, so the
            // following optional fields start right after it. An underflow inside it arrives here
            // already converted to InvalidProtocolData by LoginInfo itself.
            if (in.remaining() > 0) {
                loginInfo = new LoginInfo();
                loginInfo.unmarshall(in);
            }
            if (in.remaining() > 0)
                appTestFlag = in.getInt();
            if (in.remaining() > 0)
                defaultLbsVersion = in.getShort();
            // Each map follows its version short behind a separate check, so a body can carry a
            // version with no map after it.
            if (in.remaining() > 0)
                readMap(in, defaultLbs, Integer.class, Short.class);
            if (in.remaining() > 0)
                bitFlag = in.getInt();
            if (in.remaining() > 0)
                salt = unmarshallBytes(in);
            if (in.remaining() > 0)
                prevPhoneUserNick = unMarshallString(in);
            if (in.remaining() > 0)
                backupLbsVersion = in.getShort();
            if (in.remaining() > 0)
                readMap(in, backupLbs, Integer.class, Short.class);
            if (in.remaining() > 0)
                hardcodeProxyVersion = in.getShort();
            if (in.remaining() > 0)
                readMap(in, hardcodeProxyIP, Integer.class, Short.class);
            if (in.remaining() > 0)
                proxySwitch = in.getShort();
            if (in.remaining() > 0)
                proxyTimestamp = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCheckPINCodeRes{" +
                "resCode=" + resCode +
                ", deviceId='" + deviceId + '\'' +
                ", seqId=" + seqId +
                ", telNo='" + telNo + '\'' +
                ", status=" + status +
                ", loginInfo=" + loginInfo +
                ", appTestFlag=" + appTestFlag +
                ", defaultLbsVersion=" + defaultLbsVersion +
                ", defaultLbs=" + defaultLbs +
                ", bitFlag=" + bitFlag +
                ", salt=" + Arrays.toString(salt) +
                ", prevPhoneUserNick='" + prevPhoneUserNick + '\'' +
                ", backupLbsVersion=" + backupLbsVersion +
                ", backupLbs=" + backupLbs +
                ", hardcodeProxyVersion=" + hardcodeProxyVersion +
                ", hardcodeProxyIP=" + hardcodeProxyIP +
                ", proxySwitch=" + proxySwitch +
                ", proxyTimestamp=" + proxyTimestamp +
                '}';
    }
}
