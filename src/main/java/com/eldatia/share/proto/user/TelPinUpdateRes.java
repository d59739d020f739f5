/*
 * Response carrying a result code, app id, phone number and PIN, plus an optional token, sequence
 * number, timestamp and nickname. size, marshall and unmarshall share one fixed field order. The
 * four leading fields are required, and each trailing field is decoded only while bytes remain, so
 * shorter messages still parse.
 */
package com.eldatia.share.proto.user;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class TelPinUpdateRes implements Packet {
    public int resCode;
    public int appId;
    public long telNo;
    public int pin;
    public String token;
    public int seqNo;
    public long ts;
    public String nickname;

    public String toString() {
        return "PUpdateTelGetPINRes resCode=" + resCode + ", telNo=" + telNo + ", pin=" + pin;
    }

    public final int size() {
        // 4+4+8+4 covers resCode, appId, telNo and pin, then come token, 4 for seqNo, 8 for ts and
        // nickname, and the sum must follow marshall's order exactly.
        return 4 + 4 + 8 + 4 + ProtoSerializer.calcMarshallSize(token) + 4 + 8 + ProtoSerializer.calcMarshallSize(nickname);
    }

    public final ByteBuffer marshall(ByteBuffer out) {
      out.putInt(resCode);
      out.putInt(appId);
        out.putLong(telNo);
        out.putInt(pin);
        ProtoSerializer.marshall(out, this.token);
        out.putInt(this.seqNo);
        out.putLong(ts);
        ProtoSerializer.marshall(out, this.nickname);

        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        resCode = in.getInt();
        appId = in.getInt();
        telNo = in.getLong();
        pin = in.getInt();
        // A trailing field that is not read keeps whatever value the object already held, which is
        // 0 or null on a fresh instance.
        if(in.remaining() > 0) {
            token = ProtoSerializer.unMarshallString(in);
        }
        
        if(in.remaining() > 0) {
            seqNo = in.getInt();
        }
        
        if(in.remaining() > 0) {
            ts = in.getLong();
        }
        
        if(in.remaining() > 0) {
            nickname = ProtoSerializer.unMarshallString(in);
        }
    }

    public int seq() {
        return this.seqNo;
    }

    public void setSeq(int newSeq) {
        this.seqNo = newSeq;
    }

    public final int uri() {
        return 0x00021A1D;
    }
}
