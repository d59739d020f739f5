/*
 * Packet carrying an app id, a uid, a sequence number, an account type and a token string.
 * marshall and unmarshall mirror each other field for field, so the same class can both send and
 * parse this message.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class Bind3rdPartyAccountReq implements Packet {
    public int appId;

    public int seq() {
        return seqId;
    }

    public void setSeq(int value) {
        this.seqId = value;
    }

    public int seqId;
    public int uid;
    public int type;

    public String token;

    @Override
    public int size() {
        // 16 is the four ints appId, uid, seqId and type that come ahead of the token.
        return (16 + ProtoSerializer.calcMarshallSize(token));
    }

    public ByteBuffer marshall(ByteBuffer out) {
        // uid goes on the wire before seqId even though seqId is declared first; unmarshall relies
        // on the same order.
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(seqId);
        out.putInt(type);

        ProtoSerializer.marshall(out, token);

        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            type = in.getInt();

            token = ProtoSerializer.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_Bind3rdPartyAccount{" + "appId=" + appId +
            ", seqId=" + seqId +
            ", uid=" + (uid & 0xFFFFFFFFL) +
            ", type=" + type +
            ", token='" + token + '\'' +
            '}';
    }

    public int uri() {
        return 0xF6F1D;
    }
}
