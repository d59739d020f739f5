/*
 * Share record packet that can be both written and read with the same 24-byte layout of uid,
 * seqId, post id, post owner and platform. size, marshall and unmarshall must keep this order in
 * step.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class PublishShare implements Packet {
    public int uid;
    public int seqId;
    public long postId;
    public int postOwner;
    public int platform;

    @Override
    public int uri() {
        return 1806365;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public int size() {
        // 4+4+8+4+4 = 24 bytes, covering two ints, one long and two more ints.
        return 4 + 4 + 8 + 4 + 4;
    }

    @Override
    public String toString() {
        return "PCS_KKPublishShare{" +
                "uid=" + uid +
                ",seqId=" + seqId +
                ",postId=" + postId +
                ",postOwner=" + postOwner +
                ",platform=" + platform +
                '}';
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        out.putLong(postId);
        out.putInt(postOwner);
        out.putInt(platform);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads in exactly the order marshall writes, so a body marshalled here unmarshalls back
        // to the same field values. A shorter buffer raises InvalidProtocolData.
        try {
            uid = in.getInt();
            seqId = in.getInt();
            postId = in.getLong();
            postOwner = in.getInt();
            platform = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
