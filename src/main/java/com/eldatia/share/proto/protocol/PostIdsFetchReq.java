/*
 * Outgoing request carrying a list of post ids. marshall writes uid, seqId, postIds, isDebug, a
 * source byte, a string map and a platform int, and size mirrors that order. The three private
 * fields have no setters here, so they always go out at their initial values of 0, an empty map
 * and 1. Decoding throws.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PostIdsFetchReq implements Packet {

    public int uid;
    public int seqId;
    /**
     * Starts empty rather than null, so callers can add ids directly before sending.
     */
    public ArrayList<Long> postIds = new ArrayList<>();
    public int isDebug;
    private byte repFrom = 0;
    private Map<String, String> extraAttr = new HashMap<>(1);
    private int platform = 1;

    @Override
    public int uri() {
        return 802077;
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
        // The fixed part is 4+4+4+1+4 = 17 bytes for uid, seqId, isDebug, repFrom and platform.
        // The list and map sizes come from ProtoSerializer.
        return 4 + 4 + ProtoSerializer.calcMarshallSize(postIds) + 4 + 1 + ProtoSerializer.calcMarshallSize(extraAttr) + 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        ProtoSerializer.marshall(out, postIds, Long.class);
        out.putInt(isDebug);
        out.put(repFrom);
        ProtoSerializer.marshall(out, extraAttr, String.class);
        out.putInt(platform);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" seqId:");
        // seqId is masked to print unsigned. uid is not included in this text.
        builder.append(0xffffffffL & seqId);
        builder.append(" postIds:").append(postIds);
        builder.append(" isDebug:").append(isDebug);
        builder.append(" repFrom").append(repFrom);
        builder.append(" extraAttr").append(extraAttr);
        builder.append(" platform").append(platform);
        return builder.toString();
    }

}
