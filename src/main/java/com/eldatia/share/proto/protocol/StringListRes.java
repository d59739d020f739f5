/*
 * Reply carrying a list of strings after a header of appId, seqId, uid, resCode, an 8-byte
 * timestamp, count and a one-byte option. marshall and unmarshall share that order, and size adds
 * the 29 fixed bytes to calcMarshallSize of stringList. A buffer underflow during unmarshall is
 * rethrown as InvalidProtocolData.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class StringListRes implements Packet {
    public int appId;
    public int count;
    public byte option;
    public int resCode;
    public int seqId;
    public long timestamp;

    @Override
    public final int uri() {
        return 846365;
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final void setSeq(int seq) {
        this.seqId = seq;
    }
    /**
     * These fields sit below the methods but are ordinary instance fields. stringList starts
     * empty, and uid is serialized third, after seqId.
     */
    public List<String> stringList = new ArrayList();
    public int uid;

    @Override
    public final int size() {
        // 4 × 4 for appId, seqId, uid and resCode, 8 for timestamp, 4 for count and 1 for option:
        // 16 + 8 + 4 + 1 = 29.
        return ((((((0 + 4) + 4) + 4) + 4) + 8) + 4) + 1 + ProtoSerializer.calcMarshallSize(this.stringList);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putInt(this.resCode);
        out.putLong(this.timestamp);
        // count is its own int on the wire, written separately from stringList; nothing here ties
        // it to the list's length.
        out.putInt(this.count);
        out.put(this.option);
        ProtoSerializer.marshall(out, this.stringList, String.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.resCode = in.getInt();
            this.timestamp = in.getLong();
            this.count = in.getInt();
            this.option = in.get();
            ProtoSerializer.unmarshallCollection(in, this.stringList, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
