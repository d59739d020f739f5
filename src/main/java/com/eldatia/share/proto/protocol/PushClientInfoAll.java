/*
 * Reports a client's device, locale, network and location details in one packet that can be both
 * encoded and decoded. unmarshall, marshall and size cover the same fields in the same order: a
 * fixed header of ints and bytes, a run of strings, location and network numbers, more strings,
 * and last a string-to-string map. A new field has to go in the same place in all three methods.
 * seqId serves both as the sequence number for seq/setSeq and as the third int on the wire.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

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
     * Starts empty, so marshall and size always have a map to serialize even when nothing was
     * added. unmarshall reads its entries into this same map.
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

    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    /**
     * Reading starts with uid rather than appId, and it has to match marshall field by field. A
     * BufferUnderflowException from a short buffer is rethrown as InvalidProtocolData with the
     * original as its cause.
     */
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.uid = byteBuffer.getInt();
            this.appId = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.reportTime = byteBuffer.getInt();
            // Five single-byte fields follow the 16-byte int header, so clientVersionCode starts
            // 21 bytes after the point where reading began.
            this.registerFirstReport = byteBuffer.get();
            this.deviceFirstReport = byteBuffer.get();
            this.protoVersion = byteBuffer.get();
            this.platform = byteBuffer.get();
            this.loginType = byteBuffer.get();
            this.clientVersionCode = byteBuffer.getInt();
            // Twelve strings follow in a row, from androidId to mnc. Their encoded lengths vary,
            // so no field from here on has a fixed offset.
            this.androidId = ProtoSerializer.unMarshallString(byteBuffer);
            this.advertisementId = ProtoSerializer.unMarshallString(byteBuffer);
            this.countryCode = ProtoSerializer.unMarshallString(byteBuffer);
            this.language = ProtoSerializer.unMarshallString(byteBuffer);
            this.model = ProtoSerializer.unMarshallString(byteBuffer);
            this.osRom = ProtoSerializer.unMarshallString(byteBuffer);
            this.osVersion = ProtoSerializer.unMarshallString(byteBuffer);
            this.channel = ProtoSerializer.unMarshallString(byteBuffer);
            this.deviceId = ProtoSerializer.unMarshallString(byteBuffer);
            this.imei = ProtoSerializer.unMarshallString(byteBuffer);
            this.mcc = ProtoSerializer.unMarshallString(byteBuffer);
            this.mnc = ProtoSerializer.unMarshallString(byteBuffer);
            // locType, netType, clientIp, latitude and longitude take 4+1+4+4+4 = 17 fixed bytes
            // between the two runs of strings.
            this.locType = byteBuffer.getInt();
            this.netType = byteBuffer.get();
            this.clientIp = byteBuffer.getInt();
            this.latitude = byteBuffer.getInt();
            this.longitude = byteBuffer.getInt();
            // Five more strings follow, wifiMac through netMnc, before the map.
            this.wifiMac = ProtoSerializer.unMarshallString(byteBuffer);
            this.wifiSsid = ProtoSerializer.unMarshallString(byteBuffer);
            this.city = ProtoSerializer.unMarshallString(byteBuffer);
            this.netMcc = ProtoSerializer.unMarshallString(byteBuffer);
            this.netMnc = ProtoSerializer.unMarshallString(byteBuffer);
            // The map is read last, with String keys and String values.
            ProtoSerializer.readMap(byteBuffer, this.otherInfo, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    /**
     * Writes in exactly the order unmarshall reads. The buffer needs at least size() bytes
     * remaining, or ByteBuffer throws BufferOverflowException partway through.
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
        ProtoSerializer.marshall(byteBuffer, this.otherInfo, String.class);
        return byteBuffer;
    }

    public final int size() {
        // 42 is the fixed part: the four header ints (16), the five bytes (5), clientVersionCode
        // (4), locType (4), netType (1), and clientIp, latitude and longitude (12). The rest is
        // the serializer size of each of the 17 strings and of the map.
        return ProtoSerializer.calcMarshallSize(this.androidId) + 42 + ProtoSerializer.calcMarshallSize(this.advertisementId) + ProtoSerializer.calcMarshallSize(this.countryCode) + ProtoSerializer.calcMarshallSize(this.language) + ProtoSerializer.calcMarshallSize(this.model) + ProtoSerializer.calcMarshallSize(this.osRom) + ProtoSerializer.calcMarshallSize(this.osVersion) + ProtoSerializer.calcMarshallSize(this.channel) + ProtoSerializer.calcMarshallSize(this.deviceId) + ProtoSerializer.calcMarshallSize(this.imei) + ProtoSerializer.calcMarshallSize(this.mcc) + ProtoSerializer.calcMarshallSize(this.mnc) + ProtoSerializer.calcMarshallSize(this.wifiMac) + ProtoSerializer.calcMarshallSize(this.wifiSsid) + ProtoSerializer.calcMarshallSize(this.city) + ProtoSerializer.calcMarshallSize(this.netMcc) + ProtoSerializer.calcMarshallSize(this.netMnc) + ProtoSerializer.calcMarshallSize(this.otherInfo);
    }

    public final String toString() {
        // String fields from countryCode onward are wrapped in single quotes, androidId and
        // advertisementId are not, and all ints print signed.
        return "PCS_PushClientInfoAll{uid=" + this.uid + ", appId=" + this.appId + ", seqId=" + this.seqId + ", reportTime=" + this.reportTime + ", registerFirstReport=" + this.registerFirstReport + ", deviceFirstReport=" + this.deviceFirstReport + ", protoVersion=" + this.protoVersion + ", platform=" + this.platform + ", loginType=" + this.loginType + ", clientVersionCode=" + this.clientVersionCode + ", androidId=" + this.androidId + ", advertisementId=" + this.advertisementId + ", countryCode='" + this.countryCode + '\'' + ", language='" + this.language + '\'' + ", model='" + this.model + '\'' + ", osRom='" + this.osRom + '\'' + ", osVersion='" + this.osVersion + '\'' + ", channel='" + this.channel + '\'' + ", deviceId='" + this.deviceId + '\'' + ", imei='" + this.imei + '\'' + ", mcc='" + this.mcc + '\'' + ", mnc='" + this.mnc + '\'' + ", locType=" + this.locType + ", netType=" + this.netType + ", clientIP=" + this.clientIp + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", wifiMac='" + this.wifiMac + '\'' + ", wifiSSID='" + this.wifiSsid + '\'' + ", city='" + this.city + '\'' + ", netMcc='" + this.netMcc + '\'' + ", netMnc='" + this.netMnc + '\'' + ", otherInfo=" + this.otherInfo + '}';
    }
}
