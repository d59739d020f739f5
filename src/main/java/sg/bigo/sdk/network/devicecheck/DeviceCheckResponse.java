/*
 * Incoming device-check reply that is only read: unmarshall takes dfSdkVersion, seqId, deviceId
 * and resCode in that order, and marshall is unsupported.
 */
package sg.bigo.sdk.network.devicecheck;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class DeviceCheckResponse implements Packet {
    public int dfSdkVersion;
    public short resCode;
    public int seqId;
    public String deviceId;

    @Override
    public final int uri() {
        return 770071;
    }

    @Override
    public final int seq() {
        return seqId;
    }

    @Override
    public final void setSeq(int seq) {
        seqId = seq;
    }

    @Override
    public final int size() {
        // dfSdkVersion(int) seqId(int) deviceId(string) resCode(short)
        return 4 + 4 + ProtoSerializer.calcMarshallSize(deviceId) + 2;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer out) {
        // Any exception while reading is printed and swallowed, so fields after the failure point
        // keep their earlier values and the caller sees no error.
        try {
            dfSdkVersion = out.getInt();
            seqId = out.getInt();
            deviceId = ProtoSerializer.unMarshallString(out);
            resCode = out.getShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        // seqId is printed unsigned: -1 masked with 4294967295L shows as 4294967295.
        return "PCS_CheckDFRes{dfSDKVersion=" + dfSdkVersion + ", seqId=" + (seqId & 4294967295L) + ", deviceId='" + deviceId + '\'' + ", resCode=" + (int) resCode + '}';
    }
}
