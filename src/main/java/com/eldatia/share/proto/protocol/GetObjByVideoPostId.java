/*
 * Outgoing request packet that writes a fixed 33-byte body: two ints, three longs and one kind
 * byte, in the order marshall puts them. It can only be sent, because unmarshall throws.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class GetObjByVideoPostId implements Packet {
    public int uid;
    public int seqId;
    public long commentId;
    public long postId;
    public long likeId;
    public byte kind;

    @Override
    public int uri() {
        return 1810717;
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
        // 4+4 for uid and seqId, three 8-byte longs, and 1 for kind make 33 bytes, which must
        // equal what marshall writes.
        return 4 + 4 + 8 + 8 + 8 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // The field order here is the wire layout, so reordering these writes changes what the
        // peer parses.
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(commentId);
        out.putLong(postId);
        out.putLong(likeId);
        out.put(kind);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException("PCS_FetchShortVideoMusicDetailReq cannot unMarshall.");
    }

    @Override
    public String toString() {
        return "PCS_KKGetObjByVideoPostId{" +
                ", uid=" + uid +
                ", seqId=" + seqId +
                ", commentId=" + commentId +
                ", postId=" + postId +
                ", likeId=" + likeId +
                "}";
    }
}
