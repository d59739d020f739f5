/*
 * Decodes an incoming packet with URI 855069 made of three ints read in order: reserved, seqId,
 * status. It is receive-only as shown: size() reports 0, and marshall writes nothing and returns
 * null. A short buffer during decoding is rethrown as InvalidProtocolData.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class UserInfoPush implements Packet {
    public int reserved;
    public int seqId;
    public int status;

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return 855069;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int seq() {
        return this.seqId;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int size() {
        return 0;
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        return null;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.reserved = byteBuffer.getInt();
            // The seqId read here replaces any value set earlier through setSeq.
            this.seqId = byteBuffer.getInt();
            this.status = byteBuffer.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
