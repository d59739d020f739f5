/*
 * Holds counters for connection attempts, request and response counts, average times and Wi-Fi and
 * mobile traffic, and writes them into a buffer in a fixed 54-byte layout through the Marshallable
 * contract. Records are only written; reading one back throws.
 */
package sg.bigo.sdk.network.stat;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoUris;

public final class ConnectionStats implements Marshallable {
    public static int defaultVersion = ProtoUris.uriNotify;
    /**
     * Static and mutable, so a change reaches only instances created afterwards, which copy it
     * into protoVersion (defaultPlatform works the same way for platform).
     */
    public static byte defaultProtoVersion = (byte) 2;
    public static byte defaultPlatform = (byte) 2;
    public int connectSuccessTimes;
    public int connectTimes;
    public int connectUseTimeAvg;
    public long endTs;
    public int mobileTrafficIn;
    public int mobileTrafficOut;
    public long lastTs;
    public byte platform = defaultPlatform;
    public byte protoVersion = defaultProtoVersion;
    public int requestTimes;
    public int responseTimes;
    public int responseUseTimeAvg;
    public int seqId;
    public long startTs;
    public int uid;
    public int wifiTrafficIn;
    public int wifiTrafficOut;
    public int appId;

    @Override
    public final int size() {
        // Must match marshall: 13 ints at 4 bytes plus 2 single bytes gives 52 + 2 = 54, so a
        // field added to marshall needs this updated too.
        return 54;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // The put order is the wire layout; startTs, lastTs and endTs are not written, and the
        // buffer needs at least size() bytes remaining.
        out.putInt(this.uid);
        out.putInt(this.appId);
        out.put(this.protoVersion);
        out.putInt(this.seqId);
        out.put(this.platform);
        out.putInt(this.connectTimes);
        out.putInt(this.connectSuccessTimes);
        out.putInt(this.connectUseTimeAvg);
        out.putInt(this.requestTimes);
        out.putInt(this.responseTimes);
        out.putInt(this.responseUseTimeAvg);
        out.putInt(this.wifiTrafficIn);
        out.putInt(this.wifiTrafficOut);
        out.putInt(this.mobileTrafficIn);
        out.putInt(this.mobileTrafficOut);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Decoding is not supported; any call fails with an unchecked exception rather than
        // InvalidProtocolData.
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return "PConnectionStats [mUid=" + this.uid + ", mAppId=" + this.appId + ", mProtoVersion=" + this.protoVersion + ", mSeqId=" + this.seqId + ", mPlatform=" + this.platform + ", mConnectTimes=" + this.connectTimes + ", mConnectSuccessTimes=" + this.connectSuccessTimes + ", mConnectUseTimeAvg=" + this.connectUseTimeAvg + ", mRequestTimes=" + this.requestTimes + ", mResponseTimes=" + this.responseTimes + ", mResponseUseTimeAvg=" + this.responseUseTimeAvg + ", mWifiTrafficIn=" + this.wifiTrafficIn + ", mWifiTrafficOut=" + this.wifiTrafficOut + ", mMobileTrafficIn=" + this.mobileTrafficIn + ", mMobileTrafficOut=" + this.mobileTrafficOut + "]";
    }
}
