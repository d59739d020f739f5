/*
 * Inbound-only packet with the same header and uid list, followed by two single-byte flags.
 * marshall throws UnsupportedOperationException, though size still reports the full layout.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UidListFlagsRes implements Packet {

    public int appId;
    public int seqId;
    public int uid;

    public List<Integer> uids = new ArrayList<Integer>();
    public byte flagFirst;
    public byte flagSecond;

    @Override
    public int uri() {
        return 0x7E01D;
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
        // The final 2 is one byte each for flagFirst and flagSecond.
        return 12 + ProtoSerializer.calcMarshallSize(uids) + 2;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqId = in.getInt();
            uid = in.getInt();
            ProtoSerializer.unmarshallCollection(in, uids, Integer.class);
            // The flags are read in order, so a packet that ends after the first flag fails with
            // InvalidProtocolData after flagFirst has already been set.
            flagFirst = in.get();
            flagSecond = in.get();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }
}
