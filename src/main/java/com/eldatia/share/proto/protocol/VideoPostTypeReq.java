/*
 * Outgoing request that sends a post's type, duration and tag ids. marshall and size share one
 * layout, and decoding throws.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class VideoPostTypeReq implements Packet {
    public int uid;
    public int seqId;
    public byte type;
    public long postId;
    public int duration;
    public List<Long> tagIds;
    /**
     * Always 0. On the wire it is followed by flag.
     */
    public final byte reserved = 0;
    public byte flag = 0;

    @Override
    public int uri() {
        return 824093;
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
        // 21 is the fixed head of 4 uid, 4 seqId, 1 type, 8 postId and 4 duration. The 2 covers
        // the trailing reserved and flag bytes.
        return 21 + ProtoSerializer.calcMarshallSize(tagIds) + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.put(type);
        out.putLong(postId);
        out.putInt(duration);
        ProtoSerializer.marshall(out, tagIds, Long.class);
        out.put(reserved);
        out.put(flag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Only identifying fields are printed. duration, tagIds and flag are left out.
        return "uid: " + uid + ", seq:" + seqId + ", type:" + type + ", postId:" + postId;
    }
}
