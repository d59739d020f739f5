/*
 * Incoming packet that lists video posts. unmarshall reads uid and seqId, then ProtoSerializer
 * fills the posts list with VideoPost elements. It is receive-only, so size and marshall throw.
 */
package com.eldatia.share.proto.protocol;

import com.eldatia.share.proto.VideoPost;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PostListNotify implements Packet {

    public int uid;
    public int seqId;
    /**
     * Created empty so that unmarshall has a non-null list to fill.
     */
    public ArrayList<VideoPost> posts = new ArrayList<>();

    @Override
    public int uri() {
        return 827933;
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
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            seqId = in.getInt();
            // Each element is decoded as a VideoPost through ProtoSerializer. A
            // BufferUnderflowException at this step is also converted to InvalidProtocolData.
            ProtoSerializer.unmarshallCollection(in, posts, VideoPost.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" seqId:");
        // seqId prints unsigned, so -1 appears as 4294967295.
        builder.append(0xffffffffL & seqId);
        builder.append(" posts:").append(posts);
        return builder.toString();
    }

}
