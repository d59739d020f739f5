/*
 * Inbound-only result for the account bind. size and marshall throw UnsupportedOperationException,
 * and unmarshall reads five ints in the order appId, uid, seqId, type, resCode.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class Bind3rdPartyAccountRes implements Packet {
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
    public int resCode;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reading stops at the first missing int: fields read before that point keep their new
        // values, and the caller gets InvalidProtocolData.
        try {
            appId = in.getInt();
            uid = in.getInt();
            seqId = in.getInt();
            type = in.getInt();
            resCode = in.getInt();

        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_Bind3rdPartyAccountRes{" + "appid=" + appId +
            ", uid=" + (uid & 0xFFFFFFFFL) +
            ", seqId=" + seqId +
            ", type=" + type +
            ", resCode=" + resCode +
            '}';
    }

    public int uri() {
        return 0xF701D;
    }
}
