/*
 * Push message packet that both marshalls and unmarshalls the same layout: appId, an int length
 * followed by that many payload bytes, a short flags field, then uid and seqId. When reading, uid
 * and seqId are optional trailing fields.
 */
package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class PushMsg implements Packet {
    public static final int URI = 0x20d1d;

    public static short TYPE_0 = 0x00;
    public static short TYPE_1 = 0x01;
    public static short TYPE_2 = 0x02;
    public static short TYPE_3 = 0x03;
    public static short TYPE_6 = 0x06;
    public static short TYPE_7 = 0x07;
    public static short TYPE_8 = 0x08;

    public static short TYPE_20 = 0x14;
    public static short TYPE_21 = 0x15;
    public static short TYPE_22 = 0x16;
    public static short TYPE_23 = 0x17;




    @Override
    public final int uri() {
        return URI;
    }

    @Override
    public final int size() {
        // The fixed part is appId, the length prefix, flags, uid and seqId: 4+4+2+4+4 = 18 bytes,
        // plus the payload; e.g. a 10-byte payload gives 28.
        return (payload != null ? payload.length : 0 ) + 18;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        buf.putInt(appId);
        // marshall reads payload.length directly, so payload must be set before writing, even
        // though size() accepts null.
        buf.putInt(payload.length);
        buf.put(payload);
        buf.putShort(flags);
        buf.putInt(uid);
        buf.putInt(seqId);
        return buf;
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        appId = buf.getInt();
        int length = buf.getInt();
        // The declared length is checked against the bytes left before allocating. A negative or
        // too-large value therefore fails as InvalidProtocolData rather than allocating or
        // underflowing.
        if (length < 0 || length > buf.remaining()) {
            throw new InvalidProtocolData(new BufferUnderflowException());
        }
        payload = new byte[length];
        buf.get(payload);
        flags = buf.getShort();
        // uid and seqId are read only if bytes remain; otherwise they keep their current values.
        if (buf.hasRemaining()) {
            uid = buf.getInt();
        }
        if (buf.hasRemaining()) {
            seqId = buf.getInt();
        }
    }

    public int appId;
    public byte[] payload;
    public short flags;
    public int uid;
    public int seqId;
    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }
}
