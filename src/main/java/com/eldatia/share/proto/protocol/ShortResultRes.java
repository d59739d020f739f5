/*
 * Short result reply read as uid, sessionId, seqId and a result byte. size reports the 13-byte
 * layout, but marshall throws.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class ShortResultRes implements Packet {
    public int uid;
    public int sessionId;
    public int seqId;
    public byte resCode;

    @Override
    public int uri() {
        return 768541;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }

    @Override
    public int size() {
        return 4 + 4 + 4 + 1;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Here sessionId sits between uid and seqId. There is no try block, so a short buffer
        // surfaces as BufferUnderflowException rather than InvalidProtocolData.
        uid = in.getInt();
        sessionId = in.getInt();
        seqId = in.getInt();
        resCode = in.get();
    }
}
