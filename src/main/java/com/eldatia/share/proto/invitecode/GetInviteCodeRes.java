/*
 * Response packet carrying the invite code returned for a get request. unmarshall decodes resCode,
 * seqId and uid, then the inviteCode string, and marshall writes the same sequence.
 * GetInviteCodeCallback passes the decoded packet to the UI.
 */
package com.eldatia.share.proto.invitecode;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class GetInviteCodeRes implements Packet {
    public String inviteCode;
    public long uid;
    public int resCode;
    public int seqId;
    
    @Override
    public int uri() {
        return 2833;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public int size() {
        // 16 fixed bytes (two ints and a long) plus the serialised size of inviteCode; this must
        // stay in step with marshall.
        return 16 + ProtoSerializer.calcMarshallSize(inviteCode);
    }

    @Override
    public String toString() {
        return "PCS_" + getClass().getSimpleName() +
               "{resCode=" + resCode +
               ",seqId=" + seqId +
               ",uid=" + uid +
               ",inviteCode=" + inviteCode +
               "}";
    }

    @Override
    public final ByteBuffer marshall(final ByteBuffer buff_) {
        buff_.putInt(resCode);
        buff_.putInt(seqId);
        buff_.putLong(uid);
		ProtoSerializer.marshall(buff_, inviteCode);
        
        return buff_;
    }

    @Override
    public final void unmarshall(final ByteBuffer buff_) throws InvalidProtocolData {
        try {
            // The read order mirrors marshall exactly; the variable-length string comes last.
            resCode = buff_.getInt();
            seqId = buff_.getInt();
            uid = buff_.getLong();
            inviteCode = ProtoSerializer.unMarshallString(buff_);
        } catch (final BufferUnderflowException e_) {
            // Running out of bytes is reported as InvalidProtocolData.
            throw new InvalidProtocolData(e_);
        }
    }
}
