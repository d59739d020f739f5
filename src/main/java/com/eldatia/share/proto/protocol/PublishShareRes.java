/*
 * Reply packet for a share that can be written and read with one 25-byte body of uid, seqId, share
 * id, post id and a result byte. size, marshall and unmarshall share that order.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class PublishShareRes implements Packet {
    public int uid;
    public int seqId;
    public long shareId;
    public long postId;
    public byte resCode;

    @Override
    public int uri() {
        return 1806621;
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
        // 4+4+8+8+1 = 25 bytes, which matches both marshall and unmarshall.
        return 4 + 4 + 8 + 8 + 1;
    }

    @Override
    public String toString() {
        return "PCS_KKPublishShareRes{" +
                "uid=" + uid +
                ",seqId=" + seqId +
                ",shareId=" + shareId +
                ",postId=" + postId +
                ",resCode=" + resCode +
                '}';
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(seqId);
        // shareId precedes postId. Both are longs, so a swapped order would still parse, but the
        // two values would come out exchanged.
        out.putLong(shareId);
        out.putLong(postId);
        out.put(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // With fewer than 25 bytes remaining, the read fails and InvalidProtocolData is thrown.
        try {
            uid = in.getInt();
            seqId = in.getInt();
            shareId = in.getLong();
            postId = in.getLong();
            resCode = in.get();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
