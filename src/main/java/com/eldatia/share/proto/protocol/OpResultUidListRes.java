/*
 * Reply reporting an operation result along with a list of uids: myUid, appId, seqId, an opRes
 * byte, then resultList as Integer elements through ProtoSerializer. marshall and unmarshall use
 * the same order. size adds 13 fixed bytes to the list's serialized size, and unmarshall rethrows
 * a buffer underflow as InvalidProtocolData.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class OpResultUidListRes implements Packet {
    public int appId;
    public byte opRes;
    public int myUid;
    public List<Integer> resultList = new ArrayList();
    public int seqId;

    @Override
    public final int uri() {
        return 521245;
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public final int size() {
        // Three ints plus one byte: 4 + 4 + 4 + 1 = 13.
        return (((0 + 4) + 4) + 4) + 1 + ProtoSerializer.calcMarshallSize(this.resultList);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.myUid);
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.put(this.opRes);
        ProtoSerializer.marshall(out, this.resultList, Integer.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.myUid = in.getInt();
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.opRes = in.get();
            ProtoSerializer.unmarshallCollection(in, this.resultList, Integer.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // Logs myUid as unsigned, so -2 prints as 4294967294. Only the number of entries in
        // resultList is logged, not the entries themselves.
        return " myUid:" + (((long) this.myUid) & 4294967295L) + " opRes:" + this.opRes + " resultSize:" + this.resultList.size();
    }
}
