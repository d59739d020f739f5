package sg.bigo.sdk.stat.proto;

import java.io.Serializable;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 * Outgoing stats packet answered by StatsResponse ((2015 << 8) | 200), so its own uri is
 * (2014 << 8) | 200. It is kept in the saved history queue until answered, hence Serializable.
 * Only the send direction is implemented.
 */
public class PWeiHuiNormalStats implements Packet, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * (2014 << 8) | 200 = 515584 + 200 = 515784.
     */
    public static int URI = 515784;
    public int mRuri;
    public int mSeqId;
    public byte[] mPayLoad;

    public int size() {
        // 8 bytes cover mRuri and mSeqId. calcBytesSize adds the 2-byte count, so a null payload
        // costs 10 bytes in all.
        return ProtoSerializer.calcBytesSize(this.mPayLoad) + 8;
    }

    /**
     * Field order on the wire is mRuri, mSeqId, payload.
     */
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.mRuri);
        out.putInt(this.mSeqId);
        ProtoSerializer.marshallBytes(out, this.mPayLoad);
        return out;
    }

    public void unmarshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        return "ruri(" + this.mRuri + ")seqId(" + this.mSeqId + ")payload size(" + (this.mPayLoad == null ? 0 : this.mPayLoad.length) + ")";
    }

    public int seq() {
        return this.mSeqId;
    }

    public int uri() {
        return URI;
    }

    /**
     * The seq on the wire is mSeqId, so setSeq changes the second field marshall writes.
     */
    public void setSeq(int seq) {
        this.mSeqId = seq;
    }
}
