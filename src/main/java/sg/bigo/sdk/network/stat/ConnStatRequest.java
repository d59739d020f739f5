/*
 * A request packet whose whole body is the 4-byte sequence number, so size is fixed at 4 and the
 * marshall and unmarshall methods touch only seqNum.
 */
package sg.bigo.sdk.network.stat;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class ConnStatRequest implements Packet {
    public int seqNum;

    @Override
    public final int uri() {
        return 516552;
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
        return 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.seqNum);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.seqNum = in.getInt();
    }
}
