/*
 * Request packet for checking an invite code. TaskLet fills its fields, the network layer calls
 * size and marshall to serialise it, and unmarshall reads the same layout back. The byte order is
 * seqId, appId, type, uid, deviceId, inviteCode, and size, marshall and unmarshall must all keep
 * to that order.
 */
package com.eldatia.share.proto.invitecode;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class CheckInviteCodeReq implements Packet {
    public String deviceId;
    public long uid;
    public int seqId;
    public int appId;
    public int type;
    public String inviteCode;
    @Override
    public int uri() {
        // Fixed protocol URI for this request; CheckInviteCodeRes answers with its own, separate
        // URI.
        return 3089;
    }

    @Override
    public int seq() {
        return this.seqId;
    }

    @Override
    public void setSeq(final int seq) {
        this.seqId = seq;
    }

    @Override
    public int size() {
        // 20 bytes cover the fixed fields (three 4-byte ints plus one 8-byte long), plus whatever
        // ProtoSerializer reports for each of the two strings.
        return 20 + ProtoSerializer.calcMarshallSize(deviceId) + ProtoSerializer.calcMarshallSize(inviteCode);
    }
	
    @Override
    public String toString() {
        return "PCS_" + getClass().getSimpleName() + 
                "{seqId=" + seqId +
                ",appId=" + appId +
                ",type=" + type +
                ",uid=" + uid +
                ",deviceId=" + deviceId +
                ",inviteCode=" + inviteCode +
                "}";
    }

    @Override
    public ByteBuffer marshall(final ByteBuffer buff_) {
        buff_.putInt(seqId);
        buff_.putInt(appId);
        buff_.putInt(type);
        buff_.putLong(uid);
        
        // The variable-length strings follow the fixed-size fields, so unmarshall can read the
        // ints and the long at known offsets first.
        ProtoSerializer.marshall(buff_, deviceId);
        ProtoSerializer.marshall(buff_, inviteCode);
        
        return buff_;
    }

    @Override
    public void unmarshall(final ByteBuffer buff_) throws InvalidProtocolData {
        try {
            seqId = buff_.getInt();
            appId = buff_.getInt();
            type = buff_.getInt();
            uid = buff_.getLong();
            
            deviceId = ProtoSerializer.unMarshallString(buff_);
            inviteCode = ProtoSerializer.unMarshallString(buff_);
            
        } catch (final BufferUnderflowException e_) {
            // A buffer that ends early is reported as InvalidProtocolData. Fields read before the
            // underflow keep their new values.
            throw new InvalidProtocolData(e_);
        }
    }
}
