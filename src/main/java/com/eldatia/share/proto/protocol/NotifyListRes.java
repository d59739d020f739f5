/*
 * Carries a page of content change events along with per-user and per-post attribute maps. Both
 * directions use one order: 18 header bytes, the event list, a 4-byte total, then the two maps.
 * The hasMore flag and resCode share one wire byte. marshall writes hasMore there as 1 or 0, while
 * unmarshall stores that byte as resCode and derives hasMore from it. The collections start empty
 * and unmarshall appends to them, so decoding twice into one instance merges the results.
 */
package com.eldatia.share.proto.protocol;

import com.eldatia.share.proto.KKMsgAttriMapInfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class NotifyListRes implements Packet {
    public int uid;
    public int seqId;
    public long timestamp;
    public byte count;
    public boolean hasMore;
    public byte resCode;
    public List<PCS_KKContentChangeEvent> notifyList = new ArrayList<>();
    public int totalNewCount;
    public Map<Integer, KKMsgAttriMapInfo> userAttriInfo = new HashMap<>();
    public Map<Long, KKMsgAttriMapInfo> postAttriInfo = new HashMap<>();

    @Override
    public final int uri() {
        return 822813;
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
    public final int size() {
        // 16 covers uid, seqId and timestamp, 2 covers the count and flag bytes, and 4 covers
        // totalNewCount. With collection sizes s1, s2 and s3, the total is s1 + s2 + s3 + 22.
        return (((((ProtoSerializer.calcMarshallSize(this.notifyList) + 16) + 2) + 4) + ProtoSerializer.calcMarshallSize(this.userAttriInfo)) + ProtoSerializer.calcMarshallSize(this.postAttriInfo));
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.uid);
        bb.putInt(this.seqId);
        bb.putLong(this.timestamp);
        bb.put(this.count);
        // resCode itself is never written. After a marshall and unmarshall round trip it reads
        // back as 1 or 0, matching hasMore.
        bb.put(this.hasMore ? (byte) 1 : (byte) 0);
        ProtoSerializer.marshall(bb, this.notifyList, PCS_KKContentChangeEvent.class);
        bb.putInt(this.totalNewCount);
        ProtoSerializer.marshall(bb, this.userAttriInfo, KKMsgAttriMapInfo.class);
        ProtoSerializer.marshall(bb, this.postAttriInfo, KKMsgAttriMapInfo.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.uid = bb.getInt();
            this.seqId = bb.getInt();
            this.timestamp = bb.getLong();
            this.count = bb.get();
            // the same byte carries both the result code and the "has more" flag
            this.resCode = bb.get();
            // Only a byte of exactly 1 sets hasMore; 0, 2 or any other value leaves it false.
            this.hasMore = this.resCode == (byte) 1;
            ProtoSerializer.unmarshallCollection(bb, this.notifyList, PCS_KKContentChangeEvent.class);
            this.totalNewCount = bb.getInt();
            // User attribute keys are read as Integer and post attribute keys as Long.
            ProtoSerializer.readMap(bb, this.userAttriInfo, Integer.class, KKMsgAttriMapInfo.class);
            ProtoSerializer.readMap(bb, this.postAttriInfo, Long.class, KKMsgAttriMapInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("uid:").append(((long) this.uid) & 4294967295L).append(" seqid:").append(((long) this.seqId) & 4294967295L).append(" timestamp:").append(this.timestamp).append(" count:").append(this.count).append(" total_new_count:").append(this.totalNewCount).append(" res:").append(this.resCode).append(" notifyList size:").append(this.notifyList == null ? "null" : (Object) Integer.valueOf(this.notifyList.size()));
        // When notifyList is null, the event dump and both map dumps are skipped; otherwise each
        // event is printed on its own line.
        if (this.notifyList != null) {
            builder.append("\n{");
            for (PCS_KKContentChangeEvent ev : this.notifyList) {
                builder.append("[0]{").append(ev.toString()).append("}\n");
            }
            builder.append("}");
            builder.append(" userAttriInfo:").append(this.userAttriInfo.toString());
            builder.append(" postAttriInfo:").append(this.postAttriInfo.toString());
        }
        return builder.toString();
    }
}
