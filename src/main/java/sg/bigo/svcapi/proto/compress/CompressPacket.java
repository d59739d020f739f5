/*
 * Holds another packet's payload with its origin uri, a method byte and a real size, and moves it
 * to and from a ByteBuffer. marshall writes the fields in order as int, byte, int, then a
 * length-prefixed byte array. unmarshall reads them back in the same order, and size() gives the
 * byte count marshall produces.
 */
package sg.bigo.svcapi.proto.compress;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class CompressPacket implements Packet {
    public int originUri;
    public byte method;
    public int realSize;
    public byte[] data;

    @Override
    public final int size() {
        // 13 is the fixed header: 4 bytes originUri, 1 byte method, 4 bytes realSize and 4 bytes
        // data length. For example, 100 data bytes give 113 and null data gives 13.
        return (data == null ? 0 : data.length) + 13;
    }

    @Override
    public final String toString() {
        return "PCS_CompressPacket{originUri=" + this.originUri + ",method=" + this.method + ",realSize=" + this.realSize + ",data=" + this.data + "}";
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // The caller must pass a buffer with at least size() bytes remaining, or a put throws
        // BufferOverflowException.
        out.putInt(this.originUri);
        out.put(this.method);
        out.putInt(this.realSize);
        if (this.data != null) {
            out.putInt(this.data.length);
            out.put(this.data);
        } else {
            // Null data is written as a zero length with no bytes, which matches the 13 that
            // size() counts.
            out.putInt(0);
        }
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.originUri = in.getInt();
            this.method = in.get();
            this.realSize = in.getInt();
            this.data = ProtoSerializer.unmarshallByteArray(in);
        } catch (BufferUnderflowException e) {
            // A short buffer is reported as InvalidProtocolData, but fields read before the
            // underflow have already been overwritten.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int uri() {
        return 68631;
    }

    @Override
    public final int seq() {
        // No sequence number is kept: seq is always 0 and setSeq discards its argument.
        return 0;
    }

    @Override
    public final void setSeq(int seq) {
    }
}
