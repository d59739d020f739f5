/*
 * Holds one HTTP upload measurement with device, network, timing and result fields. It can be
 * written into an Android Parcel, rebuilt from one, and marshalled in binary. The Parcel
 * constructor, writeToParcel and marshall all handle the fields in the same order, and size()
 * counts the bytes marshall writes. unmarshall reads nothing, so this object is only written in
 * binary form.
 */
package com.eldatia.share.stat;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class PHttpUploadDetailStat implements Parcelable, Marshallable {

    /**
     * Type code for this record; keep it unchanged.
     */
    public static final int URI = 0x6ED8;

    /**
     * Values for statType. Types 1 to 4 are failures of four upload kinds, and 5 to 8 are the same
     * kinds in the same order counted with retries. From 9 to 14, failed and include-retry codes
     * alternate for each kind.
     */
    public static final int TypeUnknown = 0;

    public static final int TypeHeaderImageFailed = 1;
    public static final int TypeReplayCoverFailed = 2;
    public static final int TypeReplayProtoFailed = 3;
    public static final int TypeReplayVideoFailed = 4;

    public static final int TypeHeaderImageIncludeRetry = 5;
    public static final int TypeReplayCoverIncludeRetry = 6;
    public static final int TypeReplayProtoIncludeRetry = 7;
    public static final int TypeReplayVideoIncludeRetry = 8;
    public static final int TypeIMVideoCoverFailed = 9;
    public static final int TypeIMVideoCoverIncludeRetry = 10;
    public static final int TypeIMVideoHttpFailed = 11;
    public static final int TypeIMVideoHttpIncludeRetry = 12;
    public static final int TypeIMVideoFirebaseFailed = 13;
    public static final int TypeIMVideoFirebaseIncludeRetry = 14;

    /**
     * toString prints uid as unsigned, so -1 appears as 4294967295.
     */
    public int uid;
    public byte platform;
    public String countryCode;
    public String networkOperatorCode;
    public String model;
    public String osVersion;
    public int clientVersionCode;

    public byte netType;
    public int linkdRtt;
    public byte linkdConnected;
    public String wifiSSID;
    public byte networkChanged;
    public int clientIp;
    public String serverIp;
    public String dnsIps;

    public int fileSize;
    public int resultCode;
    public int totalTime;
    public int reqTime;
    public byte retryCount;
    // at {@link #TypeHeaderImageFailed}
    public byte statType;
    public byte useHttps;
    public int appId;

    public PHttpUploadDetailStat() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go in the same
     * position in both.
     */
    protected PHttpUploadDetailStat(Parcel in) {
        uid = in.readInt();
        platform = in.readByte();
        countryCode = in.readString();
        networkOperatorCode = in.readString();
        model = in.readString();
        osVersion = in.readString();
        clientVersionCode = in.readInt();
        netType = in.readByte();
        linkdRtt = in.readInt();
        linkdConnected = in.readByte();
        wifiSSID = in.readString();
        networkChanged = in.readByte();
        clientIp = in.readInt();
        serverIp = in.readString();
        dnsIps = in.readString();
        fileSize = in.readInt();
        resultCode = in.readInt();
        totalTime = in.readInt();
        reqTime = in.readInt();
        retryCount = in.readByte();
        statType = in.readByte();
        useHttps = in.readByte();
        appId = in.readInt();
    }

    @Override
    public int size() {
        // Fixed widths add up to 43 bytes (uid and platform 5, clientVersionCode through
        // linkdConnected 10, networkChanged and clientIp 5, fileSize through appId 23), plus the
        // encoded size of the seven strings.
        return 4 + 1 + ProtoSerializer.calcMarshallSize(countryCode) +
                ProtoSerializer.calcMarshallSize(networkOperatorCode) +
                ProtoSerializer.calcMarshallSize(model) +
                ProtoSerializer.calcMarshallSize(osVersion) + 4 + 1 + 4 + 1 +
                ProtoSerializer.calcMarshallSize(wifiSSID) + 1 + 4 +
                ProtoSerializer.calcMarshallSize(serverIp) + ProtoSerializer.calcMarshallSize(dnsIps) + 4 + 4 + 4 + 4 + 1 + 1 + 1 + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Writes in the same order as the Parcel form; this order defines the binary layout that
        // size() counts.
        out.putInt(uid);
        out.put(platform);
        ProtoSerializer.marshall(out, countryCode);
        ProtoSerializer.marshall(out, networkOperatorCode);
        ProtoSerializer.marshall(out, model);
        ProtoSerializer.marshall(out, osVersion);
        out.putInt(clientVersionCode);
        out.put(netType);
        out.putInt(linkdRtt);
        out.put(linkdConnected);
        ProtoSerializer.marshall(out, wifiSSID);
        out.put(networkChanged);
        out.putInt(clientIp);
        ProtoSerializer.marshall(out, serverIp);
        ProtoSerializer.marshall(out, dnsIps);
        out.putInt(fileSize);
        out.putInt(resultCode);
        out.putInt(totalTime);
        out.putInt(reqTime);
        out.put(retryCount);
        out.put(statType);
        out.put(useHttps);
        out.putInt(appId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {

    }


    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeByte(platform);
        dest.writeString(countryCode);
        dest.writeString(networkOperatorCode);
        dest.writeString(model);
        dest.writeString(osVersion);
        dest.writeInt(clientVersionCode);
        dest.writeByte(netType);
        dest.writeInt(linkdRtt);
        dest.writeByte(linkdConnected);
        dest.writeString(wifiSSID);
        dest.writeByte(networkChanged);
        dest.writeInt(clientIp);
        dest.writeString(serverIp);
        dest.writeString(dnsIps);
        dest.writeInt(fileSize);
        dest.writeInt(resultCode);
        dest.writeInt(totalTime);
        dest.writeInt(reqTime);
        dest.writeByte(retryCount);
        dest.writeByte(statType);
        dest.writeByte(useHttps);
        dest.writeInt(appId);
    }

    /**
     * Android looks up this public static field to rebuild instances from a Parcel.
     */
    public static final Creator<PHttpUploadDetailStat> CREATOR = new UploadDetailStatCreator();


    @Override
    public String toString() {
        // Lists one field per line; clientIp is printed as a signed int, while uid is shown as
        // unsigned.
        return "[PHttpUploadDetailStat]"
                + "uid=" + (uid & 0xFFFFFFFFL) + ",\n "
                + "platform=" + (platform) + ",\n "
                + "countryCode=" + (countryCode) + ",\n "
                + "networkOperatorCode=" + (networkOperatorCode) + ",\n "
                + "model=" + (model) + ",\n "
                + "osVersion=" + (osVersion) + ",\n "
                + "clientVersionCode=" + (clientVersionCode) + ",\n "
                + "netType=" + (netType) + ",\n "
                + "linkdRtt=" + (linkdRtt) + ",\n "
                + "linkdConnected=" + (linkdConnected) + ",\n "
                + "wifiSSID=" + (wifiSSID) + ",\n "
                + "networkChanged=" + (networkChanged) + ",\n "
                + "clientIp=" + (clientIp) + ",\n "
                + "serverIp=" + (serverIp) + ",\n "
                + "dnsIps=" + (dnsIps) + ",\n "
                + "fileSize=" + (fileSize) + ",\n "
                + "resultCode=" + (resultCode) + ",\n "
                + "totalTime=" + (totalTime) + ",\n "
                + "reqTime=" + (reqTime) + ",\n "
                + "retryCount=" + (retryCount) + ",\n "
                + "statType=" + (statType) + ",\n "
                + "useHttps=" + (useHttps) + ",\n "
                + "appId=" + (appId);
    }
}
