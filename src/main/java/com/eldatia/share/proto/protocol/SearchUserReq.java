/*
 * Builds a user search request: the requester's uid, a sequence number, the search text, paging
 * start and count, plus an extra attribute list and a string map. It is send-only, so unmarshall
 * throws. size and marshall cover the same fields, so a buffer sized by size() holds one marshall
 * call.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class SearchUserReq implements Packet {
    public int uid;
    public int seqId;
    public String searchKey;
    public int start;
    public int count;
    /**
     * Both extras start empty, so marshall and size get non-null collections even when the caller
     * adds nothing.
     */
    public List<String> otherAttr = new ArrayList();
    public Map<String, String> otherValues = new HashMap();

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    /**
     * uid leads rather than appId. Since nothing in this class reads the packet back, this order
     * alone defines its wire layout.
     */
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.uid);
        byteBuffer.putInt(this.seqId);
        ProtoSerializer.marshall(byteBuffer, this.searchKey);
        byteBuffer.putInt(this.start);
        byteBuffer.putInt(this.count);
        ProtoSerializer.marshall(byteBuffer, this.otherAttr, String.class);
        ProtoSerializer.marshall(byteBuffer, this.otherValues, String.class);
        return byteBuffer;
    }

    public final int size() {
        // 16 covers uid, seqId, start and count. The string, the list and the map add their
        // serializer-computed sizes.
        return (((16 + ProtoSerializer.calcMarshallSize(this.searchKey)) + ProtoSerializer.calcMarshallSize(this.otherAttr)) + ProtoSerializer.calcMarshallSize(this.otherValues));
    }

    public final int uri() {
        return 1814301;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" uid:").append(this.uid);
        // seqId is masked to its unsigned value for display, so a sequence of -2 prints as
        // 4294967294; uid prints signed.
        stringBuilder.append(" seqId:").append((long) this.seqId & 4294967295L);
        stringBuilder.append(" searchKey:").append(this.searchKey);
        stringBuilder.append(" start:").append(this.start);
        stringBuilder.append(" count:").append(this.count);
        stringBuilder.append(" otherAttr:").append(this.otherAttr);
        stringBuilder.append(" otherValues:").append(this.otherValues);
        return stringBuilder.toString();
    }
}
