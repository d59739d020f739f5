/*
 * Request packet asking for an invite code. TaskLet fills it, and the network layer uses size to
 * allocate space and marshall to write seqId, appId, type, uid and deviceId in that order.
 * unmarshall reads back the same order.
 */
package com.eldatia.share.proto.invitecode;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class GetInviteCodeReq implements Packet {
    public String deviceId;
    public long uid;
    public int seqId;
    public int appId;
    public int type;
    @Override
    public int uri() {
        // Protocol URI for this request; GetInviteCodeRes answers with its own URI.
        return 2577;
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
        // The fixed part is 20 bytes: seqId, appId and type at 4 bytes each, plus uid at 8.
        // deviceId adds whatever ProtoSerializer computes for it.
        return 20 + ProtoSerializer.calcMarshallSize(deviceId);
    }

    @Override
    public String toString() {
        return "PCS_" + getClass().getSimpleName() + 
                "{seqId=" + seqId +
                ",appId=" + appId +
                ",type=" + type +
                ",uid=" + uid + 
                ",deviceId=" + deviceId +
                "}";
    }

    @Override
    public ByteBuffer marshall(final ByteBuffer buff_) {
        buff_.putInt(seqId);
        buff_.putInt(appId);
        buff_.putInt(type);
        buff_.putLong(uid);
        ProtoSerializer.marshall(buff_, deviceId);
        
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
            
        } catch (final BufferUnderflowException e_) {
            // An underflow from a short buffer becomes InvalidProtocolData, and fields already
            // read stay set.
            throw new InvalidProtocolData(e_);
        }
    }
}
