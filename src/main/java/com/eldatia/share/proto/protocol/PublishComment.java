/*
 * Outgoing comment submission. marshall writes uid, seqId, a type byte, the comment text, the post
 * and comment ids, the list of mentioned uids, two int business fields, the extraIds list and a
 * zero reserved byte. size adds the same parts in the same order, so a field added to one must be
 * added to the other. Decoding throws.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PublishComment implements Packet {
    public int uid;
    public int seqId;
    public byte type;
    public String commentText;
    public long postId;
    public long commentId;
    /**
     * Starts empty. commentText and extraIds start null and are passed to ProtoSerializer as they
     * are.
     */
    public ArrayList<Integer> atUids = new ArrayList<>();
    public int bizFlag;
    public int bizCode;
    public List<Long> extraIds;
    public final byte reserved = 0;

    @Override
    public int uri() {
        return 823581;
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
        // The fixed part is 4+4+1+8+8+4+4+1 = 34 bytes, and the text and the two lists add
        // ProtoSerializer's sizes.
        return 4 + 4 + 1 + ProtoSerializer.calcMarshallSize(commentText) + 8 + 8 + ProtoSerializer.calcMarshallSize(atUids) + 4 + 4 + ProtoSerializer.calcMarshallSize(extraIds) + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.put(type);
        ProtoSerializer.marshall(out, commentText);
        out.putLong(postId);
        out.putLong(commentId);
        ProtoSerializer.marshall(out, atUids, Integer.class);
        out.putInt(bizFlag);
        out.putInt(bizCode);
        ProtoSerializer.marshall(out, extraIds, Long.class);
        out.put(reserved);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Prints a constant version_code of 0 that no field backs. bizFlag, bizCode and extraIds
        // are not printed.
        return "PCS_KKPublishComment{" +
                "uid=" + (uid & 0xffffffffL) +
                ", seqId=" + seqId +
                ", type=" + type +
                ", comment_text=" + commentText +
                ", post_id=" + postId +
                ", comment_id=" + commentId +
                ", atUids=" + atUids +
                ", version_code=0" +
                '}';
    }
}
