/*
 * A wire packet that carries a serialized stats payload: uid, sequence number, the payload bytes
 * with a length prefix, and a trailing int flag. In size, the three fixed ints account for 12
 * bytes.
 */
package sg.bigo.sdk.network.stat;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class ConnStatReport implements Packet {

    public int uid;
    public int seqNum;
    public byte[] payload;
    public int extraFlag;

    @Override
    public final int uri() {
        return 516296;
    }

    @Override
    public final int seq() {
        return this.seqNum;
    }

    @Override
    public final void setSeq(int seq) {
        this.seqNum = seq;
    }

    @Override
    public final int size() {
        // The payload is written with its own length prefix, so size adds calcBytesSize instead of
        // payload.length.
        return 12 + ProtoSerializer.calcBytesSize(this.payload);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.uid);
        out.putInt(this.seqNum);
        ProtoSerializer.marshallBytes(out, this.payload);
        out.putInt(this.extraFlag);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.uid = in.getInt();
        this.seqNum = in.getInt();
        this.payload = ProtoSerializer.unmarshallBytes(in);
        // The trailing flag is read only when four bytes remain. A packet without the flag still
        // decodes, and extraFlag keeps its previous value.
        if (in.remaining() >= 4) {
            this.extraFlag = in.getInt();
        }

    }

}
