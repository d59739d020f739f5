/*
 * Outgoing token packet that writes an app id, a sequence number, a uid, a type code, a token
 * string and a trailing flag int; its unmarshall reads nothing from the buffer.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class AppTokenReq implements Packet {

    /**
     * Named codes that can be placed in the type field before marshalling.
     */
    public static int TYPE_FIRST = 1;
    public static int TYPE_SECOND = 2;

    public int seqId;
    public int appId;

    public int uri() {
        return 0xF7F1D;
    }

    public int seq() {
        return seqId;
    }

    public void setSeq(int value) {
        this.seqId = value;
    }

    public int uid;
    public int type;

    public String token;
    /**
     * Sent as 2 unless a caller changes it before marshall; it is the last int in the packet.
     */
    public int flag = 2;

    public int size() {
        // 16 is the four ints ahead of the token and the trailing 4 is flag, so the total follows
        // marshall's layout exactly.
        return 16 + ProtoSerializer.calcMarshallSize(token) + 4;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(type);
        ProtoSerializer.marshall(out, token);
        out.putInt(flag);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        return;
    }
}
