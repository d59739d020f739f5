/*
 * Response packet to an invite-code check. unmarshall decodes it in the order resCode, seqId, uid,
 * inviteCodeInfo, and CheckInviteCodeCallback hands it to the UI. marshall writes the same order,
 * and size must match what marshall writes.
 */
package com.eldatia.share.proto.invitecode;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class CheckInviteCodeRes implements Packet {
    public String inviteCodeInfo;
    public long uid;
    public int resCode;
    public int seqId;
    
    @Override
    public int uri() {
        return 3345;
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
        // 16 bytes for resCode and seqId (4 each) and uid (8), plus the serialised size of
        // inviteCodeInfo.
        return 16 + ProtoSerializer.calcMarshallSize(inviteCodeInfo);
    }

    @Override
    public String toString() {
        return "PCS_" + getClass().getSimpleName() +
               "{resCode=" + resCode +
               ",seqId=" + seqId +
               ",uid=" + uid +
               ",inviteCodeInfo=" + inviteCodeInfo +
               "}";
    }

    @Override
    public final ByteBuffer marshall(final ByteBuffer buff_) {
        buff_.putInt(resCode);
        buff_.putInt(seqId);
        buff_.putLong(uid);
		ProtoSerializer.marshall(buff_, inviteCodeInfo);
        
        return buff_;
    }

    @Override
    public final void unmarshall(final ByteBuffer buff_) throws InvalidProtocolData {
        try {
            // Fields are read in exactly the order marshall writes them; swapping any two would
            // shift every later value.
            resCode = buff_.getInt();
            seqId = buff_.getInt();
            uid = buff_.getLong();
            inviteCodeInfo = ProtoSerializer.unMarshallString(buff_);
            
        } catch (final BufferUnderflowException e_) {
            // Truncated input surfaces as InvalidProtocolData rather than as a raw
            // BufferUnderflowException.
            throw new InvalidProtocolData(e_);
        }
    }
}
