/*
 * Packet made of an app id, a sequence number, a uid, an int list and one trailing flag byte,
 * encoded and decoded in that order.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UidListByteRes implements Packet {

    public int appId;
    public int seqId;
    public int uid;

    public Vector<Integer> uids = new Vector<Integer>();
    public byte flag;

    @Override
    public int uri() {
        return 0x7DF1D;
    }

    @Override
    public int seq() {
        return uid;
    }

    @Override
    public void setSeq(int seq) {
        this.uid = seq;
    }

    @Override
    public int size() {
        // 12 is for the three ints, then comes the serializer's size for the list, and the final 1
        // is the single flag byte written with put.
        return 12 + ProtoSerializer.calcMarshallSize(uids) + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        ProtoSerializer.marshall(out, uids, Integer.class);
        out.put(flag);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            ProtoSerializer.unmarshallCollection(in, uids, Integer.class);
            // flag is one byte, not an int, so it uses exactly one byte after the list; a packet
            // that ends at the list end fails here.
            flag = in.get();
        } catch (BufferUnderflowException e) {
            // The stack trace goes to standard error before the caller receives
            // InvalidProtocolData.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
