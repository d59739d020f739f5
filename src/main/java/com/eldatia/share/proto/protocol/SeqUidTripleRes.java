/*
 * Fixed 12-byte reply of three ints: seqId, uid and resCode. marshall writes them in that order
 * and unmarshall reads them back the same way. A buffer holding fewer than 12 bytes causes a
 * BufferUnderflowException, which is rethrown as InvalidProtocolData. seq and setSeq use the
 * leading seqId.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class SeqUidTripleRes implements Packet {
    public int resCode;
    public int seqId;
    public int uid;

    @Override
    public final int uri() {
        return 1805085;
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
        return 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putInt(this.resCode);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
