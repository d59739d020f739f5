/*
 * Asks whether a phone number is already bound to an account, encoding telNo, seqId, appId and
 * deviceId in that order. marshall() and unmarshall() mirror the same layout, and size() counts 16
 * fixed bytes (8 + 4 + 4) plus the marshalled deviceId.
 */
package sg.bigo.sdk.network.account.pcs;

import sg.bigo.svcapi.proto.ProtoSerializer;
import static sg.bigo.svcapi.proto.ProtoSerializer.calcMarshallSize;
import static sg.bigo.svcapi.proto.ProtoSerializer.unMarshallString;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * Get user info binded to this number
 */
public final class PGetUserBindStatusReq implements Packet {

    public long telNo;
    public int seqId;
    public int appId;
    public String deviceId;

    @Override
    public int uri() {
        return 0x103601;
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
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PGetUserBindStatusReq").append(" telNo=").append(telNo);
        // seqId is masked to an unsigned long, so values above Integer.MAX_VALUE print as positive
        // numbers.
        sb.append(", seqId=").append(seqId & 0xffffffffL);
        sb.append(", telNo=").append(telNo);
        sb.append(", appId=").append(appId);
        sb.append(", deviceId=").append(deviceId);
        return sb.toString();
    }

    @Override
    public int size() {
        return 8 + 4 + 4 + calcMarshallSize(deviceId);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putLong(telNo);
        out.putInt(seqId);
        out.putInt(appId);
        ProtoSerializer.marshall(out, deviceId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // All four fields are required, so a short body becomes InvalidProtocolData.
        try {
            telNo = in.getLong();
            seqId = in.getInt();
            appId = in.getInt();
            deviceId = unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
