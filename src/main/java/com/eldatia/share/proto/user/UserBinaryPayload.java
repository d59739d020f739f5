/*
 * Packet that carries three opaque byte arrays, payload, extra and sign, behind an app id and a
 * sequence number. size, marshall and unmarshall all use the same order: two ints, then the three
 * arrays, each written with ProtoSerializer's byte-array encoding.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UserBinaryPayload implements Packet {
    public int appId;
    public int seqNo;
    public byte[] payload;
    public byte[] extra;
    public byte[] sign;

    @Override
    public final int seq() {
        return seqNo;
    }

    @Override
    public final void setSeq(int seq) {
        seqNo = seq;
    }

    @Override
    public final int size() {
        // Eight bytes for appId and seqNo plus the encoded size of each array, so if marshall
        // gains or reorders a field this sum has to change with it.
        return 4 + 4 + ProtoSerializer.calcBytesSize(payload) + ProtoSerializer.calcBytesSize(extra) + ProtoSerializer.calcBytesSize(sign);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqNo);
        ProtoSerializer.marshallBytes(out, payload);
        ProtoSerializer.marshallBytes(out, extra);
        ProtoSerializer.marshallBytes(out, sign);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqNo = in.getInt();
            // The arrays are positional and must be read in the order marshall wrote them. A
            // truncated buffer surfaces as InvalidProtocolData, though fields read before the
            // failure stay assigned.
            payload = ProtoSerializer.unmarshallBytes(in);
            extra = ProtoSerializer.unmarshallBytes(in);
            sign = ProtoSerializer.unmarshallBytes(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int uri() {
        return 0x0000CB1D;
    }
}
