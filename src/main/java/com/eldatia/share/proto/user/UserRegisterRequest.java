/*
 * Registration request with a uid, flags, mode and sequence number up front, followed by version,
 * type, phone, country code and email. Encoding writes every field, while decoding requires only
 * the first four and reads each later one only while bytes remain.
 */
package com.eldatia.share.proto.user;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UserRegisterRequest implements Packet {
    public long uid;
    public int flags;
    public short mode;
    public int seqNo;
    public String phone;
    /**
     * Defaults to 1 and keeps that value when a received message ends before the country code
     * byte.
     */
    public byte countryCode = 1;
    public int version;
    public String email;
    public byte type;
    
    public final int size() {
        // The terms are listed out of wire order but add up to the same total: the fixed parts are
        // 8+4+2+4+4+1+1, 24 bytes, plus the encoded phone and email.
        return 8 + 4 + 2 + 4 + 4 + 1 + ProtoSerializer.calcMarshallSize(phone) + 1 + ProtoSerializer.calcMarshallSize(email);
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putLong(uid);
        out.putInt(flags);
        out.putShort(mode);
        out.putInt(seqNo);
        out.putInt(version);
        out.put(type);
        ProtoSerializer.marshall(out, phone);
        out.put(countryCode);
        ProtoSerializer.marshall(out, email);
        return out;
    }

    // trailing fields are optional for older peers
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        uid = in.getLong();
        flags = in.getInt();
        mode = in.getShort();
        seqNo = in.getInt();
        if(in.remaining() > 0) {
            version = in.getInt();
        }

        if(in.remaining() > 0) {
            type = in.get();
        }
        if(in.remaining() > 0) {
            phone = ProtoSerializer.unMarshallString(in);
        }
        if(in.remaining() > 0) {
            countryCode = in.get();
        }
        if(in.remaining() > 0) {
            email = ProtoSerializer.unMarshallString(in);
        }
    }

    public final int uri() {
        return 0x0002191D;
    }

    @Override public int seq() {
        return seqNo;
    }

    @Override public void setSeq(int newSeq) {
        seqNo = newSeq;
    }
}
