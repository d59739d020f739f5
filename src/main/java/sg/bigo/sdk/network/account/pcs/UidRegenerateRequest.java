/*
 * Builds a request packet that is only ever encoded: marshall writes the fields in one fixed
 * order, and unmarshall throws UnsupportedOperationException. seqId doubles as the packet sequence
 * number through seq and setSeq.
 */
package sg.bigo.sdk.network.account.pcs;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UidRegenerateRequest implements Packet {
    public static int URI = 260609;
    public long telNo;
    public int uid;
    public String userName;
    public String deviceId;
    public boolean reGenerate;
    public String appId;
    public int seqId;
    public int saltType;

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return URI;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int seq() {
        return this.seqId;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int size() {
        // The constant 17 covers seqId 4, the reGenerate byte 1, telNo 8 and uid 4. The trailing 4
        // is saltType.
        return ProtoSerializer.calcMarshallSize(this.appId) + 17 + ProtoSerializer.calcMarshallSize(this.deviceId) + ProtoSerializer.calcMarshallSize(this.userName) + 4;
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer out) {
        ProtoSerializer.marshall(out, this.appId);
        out.putInt(this.seqId);
        ProtoSerializer.marshall(out, this.deviceId);
        // The flag goes out as a single byte, 1 for true and 0 for false.
        out.put(this.reGenerate ? (byte) 1 : (byte) 0);
        out.putLong(this.telNo);
        out.putInt(this.uid);
        ProtoSerializer.marshall(out, this.userName);
        out.putInt(this.saltType);
        return out;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    public final String toString() {
        String ret = "appId=" + this.appId + ", " + ("seqId=" + (((long) this.seqId) & 4294967295L));
        // seqId and uid are masked to print unsigned, so -1 shows as 4294967295.
        return (((ret + ", " + ("deviceId=" + this.deviceId + ", reGenerate=" + this.reGenerate + ", telNo=" + this.telNo)) + ", " + ("uid=" + (((long) this.uid) & 4294967295L) + ", userName=" + this.userName)) + ", " + ("saltType=" + this.saltType));
    }
}
