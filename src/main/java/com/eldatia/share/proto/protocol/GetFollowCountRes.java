/*
 * Reply carrying fan and follow counts for one uid. marshall writes seven ints and one byte in the
 * order appId, seqId, uid, fansCount, followCount, option, resCode, followEventCount, and
 * unmarshall reads them in the same order. The trailing followEventCount is read only when bytes
 * remain, so a body that ends after resCode still decodes. A short buffer before that point raises
 * BufferUnderflowException, which unmarshall rethrows as InvalidProtocolData.
 */
package com.eldatia.share.proto.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class GetFollowCountRes implements Packet {
    public int appId;
    public int fansCount;
    public int followCount;
    public int followEventCount;
    public byte option;
    public int resCode;
    public int seqId;
    public int uid;

    @Override
    public final int uri() {
        return 848157;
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
        // Seven 4-byte ints and one byte: 7 × 4 + 1 = 29, the length marshall writes.
        return (((((((0 + 4) + 4) + 4) + 4) + 4) + 1) + 4) + 4;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PCS_GetFollowCountRes").append("{");
        stringBuilder.append("appId=").append(this.appId);
        stringBuilder.append(",seqId=").append(this.seqId);
        stringBuilder.append(",uid=").append(this.uid);
        stringBuilder.append(",fansCount=").append(this.fansCount);
        stringBuilder.append(",followCount=").append(this.followCount);
        stringBuilder.append(",option=").append(this.option);
        stringBuilder.append(",resCode=").append(this.resCode);
        stringBuilder.append(",followEventCount=").append(this.followEventCount);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.uid);
        out.putInt(this.fansCount);
        out.putInt(this.followCount);
        // The option byte sits at offset 20, between followCount and resCode, so resCode starts at
        // offset 21 and followEventCount at offset 25.
        out.put(this.option);
        out.putInt(this.resCode);
        out.putInt(this.followEventCount);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.fansCount = in.getInt();
            this.followCount = in.getInt();
            this.option = in.get();
            this.resCode = in.getInt();
            // With a 25-byte body nothing remains after resCode, and followEventCount keeps its
            // previous value, which is 0 on a fresh object. If 1 to 3 bytes remain, getInt
            // underflows and the catch turns that into InvalidProtocolData.
            if (in.remaining() > 0) {
                this.followEventCount = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
