/*
 * Request packet carrying a batch of AlertEventInfo entries; FlushEventsTask builds it and sends
 * it with ProtocolManager.sendOnce. The layout is appId, uid and seqId as ints, then the event
 * list, one reportType byte and the clientId string. marshall, unmarshall and size all follow that
 * order. seqId is read and written through the Packet seq and setSeq methods.
 */
package sg.bigo.sdk.alert.report;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PcsAlertReportReq implements Packet {
    private static final int URI = 533533;
    public String clientId;
    public List<AlertEventInfo> eventInfos = new ArrayList<>();
    public int appId;
    public int seqId;
    public byte reportType;
    public int uid;

    @Override
    public final int uri() {
        return URI;
    }

    @Override
    public final int size() {
        // 13 is three 4-byte ints plus the one-byte reportType; the list and clientId add their
        // ProtoSerializer sizes.
        return ProtoSerializer.calcMarshallSize(this.eventInfos) + 13 + ProtoSerializer.calcMarshallSize(this.clientId);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.appId);
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        ProtoSerializer.marshall(byteBuffer, this.eventInfos, AlertEventInfo.class);
        byteBuffer.put(this.reportType);
        ProtoSerializer.marshall(byteBuffer, this.clientId);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            ProtoSerializer.unmarshallCollection(byteBuffer, this.eventInfos, AlertEventInfo.class);
            // The trailing byte and string are optional when reading: a buffer that ends right
            // after the event list leaves reportType and clientId at their current values.
            if (byteBuffer.hasRemaining()) {
                this.reportType = byteBuffer.get();
            }
            if (byteBuffer.hasRemaining()) {
                this.clientId = ProtoSerializer.unMarshallString(byteBuffer);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public final String toString() {
        // uid is printed as an unsigned 32-bit value, so -1 appears as 4294967295.
        return "PCS_ClientAlertReportReq : appId = " + this.appId + ", uid = " + (((long) this.uid) & 4294967295L) + ", seqid = " + this.seqId + ", mEventInfo.size = " + this.eventInfos.size();
    }
}
