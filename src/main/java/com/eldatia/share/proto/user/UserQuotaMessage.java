/*
 * Fixed-size packet of six ints whose wire order is appId, uid, status, resCode, count, seqNo,
 * which differs from the field declaration order. Decoding treats count and seqNo as optional
 * trailers.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class UserQuotaMessage implements Packet {
    public int appId;
    public int uid;
    public int seqNo;
    public int status;
    public int resCode;
    public int count;

    @Override
    public final int size() {
        // Six ints at four bytes each make 24 bytes, whatever the field values.
        return 4 + 4 + 4 + 4 + 4 + 4 ;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(uid);
        out.putInt(status);
        out.putInt(resCode);
        out.putInt(count);
        out.putInt(seqNo);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            uid = in.getInt();
            status = in.getInt();
            resCode = in.getInt();
            // When the sender stops after resCode, count and seqNo keep their prior values, which
            // are 0 on a new object. Because seqNo is written last, it is the first field to go
            // missing.
            if(in.remaining() > 0) {
                count = in.getInt();
            }
            if(in.remaining() > 0) {
                seqNo = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int uri() {
        return 0x00021C1D;
    }

    @Override
    public final int seq() {
        return seqNo;
    }

    @Override
    public final void setSeq(int seq) {
        seqNo = seq;
    }
}
