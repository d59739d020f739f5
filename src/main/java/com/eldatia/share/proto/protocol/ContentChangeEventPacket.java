/*
 * Wraps one PCS_KKContentChangeEvent in a packet by putting a 4-byte sequence id in front of it.
 * size, marshall and unmarshall handle that prefix themselves and hand everything after it to the
 * event.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class ContentChangeEventPacket implements Packet {
    public int seqId;
    public PCS_KKContentChangeEvent event;

    @Override
    public final int uri() {
        return 821277;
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
        // Needs event to be set; the extra 4 covers the seqId prefix.
        return this.event.size() + 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.seqId);
        return this.event.marshall(bb);
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            this.seqId = bb.getInt();
            // A new event is built on every decode, so a previously held event is replaced rather
            // than refilled.
            this.event = new PCS_KKContentChangeEvent();
            this.event.unmarshall(bb);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        // The mask prints seqId as unsigned, so -1 shows as 4294967295.
        return "" + (((long) this.seqId) & 4294967295L) + " ev:" + this.event.toString();
    }
}
