/*
 * Builds an outgoing stats packet that wraps an opaque byte payload with routing ints; it can only
 * be serialized, since unmarshall always throws. The wire layout is ruri, seqId, the
 * length-prefixed payload, then appId, and size() must agree with that layout byte for byte.
 */
package sg.bigo.sdk.stat.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class PBaiNaNormalStats implements Packet {
    /**
     * uri() reports this value as the packet type, and seq()/setSeq read and write mSeqId.
     */
    public static int URI = 520136;
    public int appId;
    public int mRuri;
    public int mSeqId;
    public byte[] mPayLoad;

    public int size() {
        // The payload's encoded length from ProtoSerializer, plus 4 for appId, plus 8 for ruri and
        // seqId; change this together with marshall.
        return (ProtoSerializer.calcBytesSize(this.mPayLoad) + 4) + 8;
    }

    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.mRuri);
        out.putInt(this.mSeqId);
        // ProtoSerializer writes the payload's length prefix and bytes here, which is why the
        // payload sits between seqId and appId.
        ProtoSerializer.marshallBytes(out, this.mPayLoad);
        out.putInt(this.appId);
        return out;
    }

    public void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        StringBuilder pl = new StringBuilder();
        pl.append(this.mPayLoad);
        return ("ruri(" + this.mRuri + ")") + ("seqId(" + this.mSeqId + ")") + ("payload size(" + pl.toString().getBytes().length + ")") + ("appId(" + this.appId + ")");
    }

    public int seq() {
        return this.mSeqId;
    }

    public int uri() {
        return URI;
    }

    public void setSeq(int seq) {
        this.mSeqId = seq;
    }
}
