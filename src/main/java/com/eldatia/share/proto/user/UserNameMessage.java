/*
 * Carries a user name with an app id, sequence number and flag, encoded as two ints, the name
 * string and a trailing int.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UserNameMessage implements Packet {
    public int appId;
    public int seqNo;
    public String name;
    public int flag;

    @Override
    public final int size() {
        // size() rewrites name through normalizeString, so marshall writes the normalized value
        // only if size() was called first. Calling marshall alone writes name exactly as it was
        // set.
        name= ProtoSerializer.normalizeString(name);
        return 4 + 4 + ProtoSerializer.calcMarshallSize(name) + 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqNo);
        ProtoSerializer.marshall(out, name);
        out.putInt(flag);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appId = in.getInt();
            seqNo = in.getInt();
            name = ProtoSerializer.unMarshallString(in);
            flag = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int uri() {
        return 0x0000C91D;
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
