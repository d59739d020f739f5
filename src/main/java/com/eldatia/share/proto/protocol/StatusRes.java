/*
 * Inbound status reply made of four ints (appId, seqId, uid, resCode) that are read in declaration
 * order; the outbound methods carry no data.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class StatusRes implements Packet {
    public int appId;
    public int seqId;
    public int uid;
    public int resCode;

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // 16 bytes are needed, and a shorter buffer raises BufferUnderflowException directly
        // because nothing here converts it.
        appId = in.getInt();
        seqId = in.getInt();
        uid = in.getInt();
        resCode = in.getInt();
    }

    @Override
    public int uri() {
        return 0xCE71D;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int value) {
        this.seqId = value;
    }

}
