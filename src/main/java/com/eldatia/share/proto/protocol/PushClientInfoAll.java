package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 * Unlike most packets here, uid comes first on the wire, ahead of appId and seqId. marshall,
 * unmarshall and size must all keep this one order.
 */
public final class PushClientInfoAll implements Packet {
    public int appId;
    public int clientIp;
    public int clientVersionCode;
    public String countryCode;
    public String deviceId;
    public byte deviceFirstReport;
    public byte loginType;
    public int locType;
    public byte netType;
    public byte platform;
    public byte protoVersion;
    public byte registerFirstReport;
    public int reportTime;
    public int seqId;
    public int uid;
    public String androidId;
    public String advertisementId;
    public String language;
    public String model;
    public String osRom;
    public String osVersion;
    public String channel;
    public String imei;
    public String mcc;
    public int latitude;
    public int longitude;
    public String wifiMac;
    public String wifiSsid;
    /**
     * Kept non-null so that unmarshall can put decoded pairs into it and size can measure it.
     */
    public Map<String, String> otherInfo = new HashMap();
    public String city;
    public String mnc;
    public String netMcc;
    public String netMnc;

    public final int uri() {
        return 1857309;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int i) {
        this.seqId = i;
    }

    /**
     * Field order must mirror marshall exactly. Adding a field anywhere but the end breaks peers
     * that use the old layout.
     */
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.uid = byteBuffer.getInt();
            this.appId = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.reportTime = byteBuffer.getInt();
            this.registerFirstReport = byteBuffer.get();
            this.deviceFirstReport = byteBuffer.get();
            this.protoVersion = byteBuffer.get();
            this.platform = byteBuffer.get();
            this.loginType = byteBuffer.get();
            this.clientVersionCode = byteBuffer.getInt();
            this.androidId = ProtoSerializer.unmarshallString(byteBuffer);
            this.advertisementId = ProtoSerializer.unmarshallString(byteBuffer);
            this.countryCode = ProtoSerializer.unmarshallString(byteBuffer);
            this.language = ProtoSerializer.unmarshallString(byteBuffer);
            this.model = ProtoSerializer.unmarshallString(byteBuffer);
            this.osRom = ProtoSerializer.unmarshallString(byteBuffer);
            this.osVersion = ProtoSerializer.unmarshallString(byteBuffer);
            this.channel = ProtoSerializer.unmarshallString(byteBuffer);
            this.deviceId = ProtoSerializer.unmarshallString(byteBuffer);
            this.imei = ProtoSerializer.unmarshallString(byteBuffer);
            this.mcc = ProtoSerializer.unmarshallString(byteBuffer);
            this.mnc = ProtoSerializer.unmarshallString(byteBuffer);
            this.locType = byteBuffer.getInt();
            this.netType = byteBuffer.get();
            this.clientIp = byteBuffer.getInt();
            this.latitude = byteBuffer.getInt();
            this.longitude = byteBuffer.getInt();
            this.wifiMac = ProtoSerializer.unmarshallString(byteBuffer);
            this.wifiSsid = ProtoSerializer.unmarshallString(byteBuffer);
            this.city = ProtoSerializer.unmarshallString(byteBuffer);
            this.netMcc = ProtoSerializer.unmarshallString(byteBuffer);
            this.netMnc = ProtoSerializer.unmarshallString(byteBuffer);
            // The map is decoded last and merged into the existing otherInfo, so keys already in
            // it remain unless the payload overwrites them.
            ProtoSerializer.unmarshall(byteBuffer, this.otherInfo, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Each write here has a matching read in unmarshall at the same position.
     */
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.reportTime);
        byteBuffer.put(this.registerFirstReport);
        byteBuffer.put(this.deviceFirstReport);
        byteBuffer.put(this.protoVersion);
        byteBuffer.put(this.platform);
        byteBuffer.put(this.loginType);
        byteBuffer.putInt(this.clientVersionCode);
        ProtoSerializer.marshall(byteBuffer, this.androidId);
        ProtoSerializer.marshall(byteBuffer, this.advertisementId);
        ProtoSerializer.marshall(byteBuffer, this.countryCode);
        ProtoSerializer.marshall(byteBuffer, this.language);
        ProtoSerializer.marshall(byteBuffer, this.model);
        ProtoSerializer.marshall(byteBuffer, this.osRom);
        ProtoSerializer.marshall(byteBuffer, this.osVersion);
        ProtoSerializer.marshall(byteBuffer, this.channel);
        ProtoSerializer.marshall(byteBuffer, this.deviceId);
        ProtoSerializer.marshall(byteBuffer, this.imei);
        ProtoSerializer.marshall(byteBuffer, this.mcc);
        ProtoSerializer.marshall(byteBuffer, this.mnc);
        byteBuffer.putInt(this.locType);
        byteBuffer.put(this.netType);
        byteBuffer.putInt(this.clientIp);
        byteBuffer.putInt(this.latitude);
        byteBuffer.putInt(this.longitude);
        ProtoSerializer.marshall(byteBuffer, this.wifiMac);
        ProtoSerializer.marshall(byteBuffer, this.wifiSsid);
        ProtoSerializer.marshall(byteBuffer, this.city);
        ProtoSerializer.marshall(byteBuffer, this.netMcc);
        ProtoSerializer.marshall(byteBuffer, this.netMnc);
        // Only the key class is passed here, while unmarshall is given both key and value classes.
        ProtoSerializer.marshall(byteBuffer, this.otherInfo, String.class);
        return byteBuffer;
    }

    public final int size() {
        // The 42 fixed bytes are four ints (uid, appId, seqId, reportTime) = 16, five single bytes
        // = 5, clientVersionCode 4, locType 4, netType 1, clientIp, latitude and longitude 12.
        // Every string and the map are added separately, so a new fixed field means raising 42.
        return ProtoSerializer.calcSize(this.androidId) + 42 + ProtoSerializer.calcSize(this.advertisementId) + ProtoSerializer.calcSize(this.countryCode) + ProtoSerializer.calcSize(this.language) + ProtoSerializer.calcSize(this.model) + ProtoSerializer.calcSize(this.osRom) + ProtoSerializer.calcSize(this.osVersion) + ProtoSerializer.calcSize(this.channel) + ProtoSerializer.calcSize(this.deviceId) + ProtoSerializer.calcSize(this.imei) + ProtoSerializer.calcSize(this.mcc) + ProtoSerializer.calcSize(this.mnc) + ProtoSerializer.calcSize(this.wifiMac) + ProtoSerializer.calcSize(this.wifiSsid) + ProtoSerializer.calcSize(this.city) + ProtoSerializer.calcSize(this.netMcc) + ProtoSerializer.calcSize(this.netMnc) + ProtoSerializer.calcSize(this.otherInfo);
    }

    public final String toString() {
        return "PCS_PushClientInfoAll{uid=" + this.uid + ", appId=" + this.appId + ", seqId=" + this.seqId + ", reportTime=" + this.reportTime + ", registerFirstReport=" + this.registerFirstReport + ", deviceFirstReport=" + this.deviceFirstReport + ", protoVersion=" + this.protoVersion + ", platform=" + this.platform + ", loginType=" + this.loginType + ", clientVersionCode=" + this.clientVersionCode + ", androidId=" + this.androidId + ", advertisementId=" + this.advertisementId + ", countryCode='" + this.countryCode + '\'' + ", language='" + this.language + '\'' + ", model='" + this.model + '\'' + ", osRom='" + this.osRom + '\'' + ", osVersion='" + this.osVersion + '\'' + ", channel='" + this.channel + '\'' + ", deviceId='" + this.deviceId + '\'' + ", imei='" + this.imei + '\'' + ", mcc='" + this.mcc + '\'' + ", mnc='" + this.mnc + '\'' + ", locType=" + this.locType + ", netType=" + this.netType + ", clientIP=" + this.clientIp + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", wifiMac='" + this.wifiMac + '\'' + ", wifiSSID='" + this.wifiSsid + '\'' + ", city='" + this.city + '\'' + ", netMcc='" + this.netMcc + '\'' + ", netMnc='" + this.netMnc + '\'' + ", otherInfo=" + this.otherInfo + '}';
    }
}
