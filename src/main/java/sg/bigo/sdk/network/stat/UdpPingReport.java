/*
 * A serializable report of one UDP ping session: session id, server and client IP, first and last
 * send time, network operator name and a list of four-byte ping entries. marshall and unmarshall
 * use the same field order. size adds 32 bytes for the fixed fields (8+4+4+8+8) to the serialized
 * sizes of the string and the list.
 */
package sg.bigo.sdk.network.stat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class UdpPingReport implements Marshallable {
    public List<PingEntry> pingList = new ArrayList<>();
    public String isp;
    public long endTs;
    public long startTs;
    public int clientIp;
    public int serverIp;
    public long sessionId;

    @Override
    public final int size() {
        return 32 + ProtoSerializer.calcMarshallSize(this.isp) + ProtoSerializer.calcMarshallSize(this.pingList);
    }

    public static class PingEntry implements Marshallable {
        public short rtt;
        /**
         * Flags set by UdpPingStat: 1 marks a reused session and 2 marks a failed send.
         */
        public short bits;

        @Override
        public int size() {
            return 4;
        }

        @Override
        public ByteBuffer marshall(ByteBuffer out) {
            out.putShort(rtt);
            out.putShort(bits);
            return out;
        }

        @Override
        public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            this.rtt = in.getShort();
            this.bits = in.getShort();
        }

        @Override
        public String toString() {
            return "rtt: " + rtt + ", " + "bits: " + bits;
        }
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putLong(this.sessionId);
        out.putInt(this.serverIp);
        out.putInt(this.clientIp);
        out.putLong(this.startTs);
        out.putLong(this.endTs);
        ProtoSerializer.marshall(out, this.isp);
        ProtoSerializer.marshall(out, this.pingList, PingEntry.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.sessionId = in.getLong();
        this.serverIp = in.getInt();
        this.clientIp = in.getInt();
        this.startTs = in.getLong();
        this.endTs = in.getLong();
        // The operator string is read to move past it but is not stored, so isp keeps its earlier
        // value.
        ProtoSerializer.unMarshallString(in);
        // The list is cleared first so that the decoded entries replace the current ones instead
        // of being appended.
        this.pingList.clear();
        ProtoSerializer.unmarshallCollection(in, this.pingList, PingEntry.class);
    }

    @Override
    public final String toString() {
        return "sessionId: " + sessionId +
                ", serverIp: " + SystemPropUtil.intToIp(serverIp) +
                ", clientIp: " + SystemPropUtil.intToIp(clientIp) +
                ", startTs: " + startTs +
                ", endTs: " + endTs +
                ", isp: " + isp +
                ", pnList.size: " + pingList.size();
    }

}
