/*
 * Outgoing device-check request that is only written, never read, so unmarshall is unsupported.
 * size mirrors marshall's layout field for field: uid, appId and seqNum as ints, then the token,
 * the flag byte, the extras map, a record count and each record map.
 */
package sg.bigo.sdk.network.devicecheck;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class DeviceCheckRequest implements Packet {
    public String token;
    public int seqNum;
    public int appId;
    public List<Map<String, String>> records = new ArrayList<>();
    public Map<String, String> extras;
    public byte flag;
    public int uid;

    @Override
    public final int uri() {
        return 769815;
    }

    @Override
    public final int seq() {
        return seqNum;
    }

    @Override
    public final void setSeq(int seq) {
        seqNum = seq;
    }

    @Override
    public final int size() {
        // uid(int) appId(int) seq(int) token(string) flag(byte) extras(map) records count(int) records(maps)
        int size;
        // The fixed part is three ints (12 bytes), one flag byte and a 4-byte record count, so
        // with no records the total is 17 plus the serialized token and extras sizes.
        size = 4 + 4 + 4 + ProtoSerializer.calcMarshallSize(token) + 1 + ProtoSerializer.calcMarshallSize(extras) + 4;
        if (this.records != null) {
            for (Map<String, String> map : this.records) {
                size += ProtoSerializer.calcMarshallSize(map);
            }
        }
        return size;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer in) {
        in.putInt(uid);
        in.putInt(appId);
        in.putInt(seqNum);
        ProtoSerializer.marshall(in, token);
        in.put(flag);
        ProtoSerializer.marshall(in, extras, String.class);
        // A null list and an empty list both write a count of 0 and no maps, which matches size
        // adding nothing for them.
        if (records == null || records.size() == 0) {
            in.putInt(0);
        } else {
            in.putInt(records.size());
            for (Map<String, String> map : records) {
                ProtoSerializer.marshall(in, map, String.class);
            }
        }
        return in;
    }

    @Override
    public final void unmarshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }
}
