/*
 * Holds per-uri counts of response codes for reports and can only be written. marshall emits the
 * uri followed by the code-to-count map, while unmarshall throws UnsupportedOperationException.
 * asStringMap turns the counts into decimal strings, so {5=3} becomes {"5"="3"}.
 */
package sg.bigo.sdk.network.stat2;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class UriCountStat implements Marshallable {

    public int uri;
    // responseCode  count.
    public Map<Short, Short> counts = new HashMap();

    public UriCountStat(int uri) {
        this.uri = uri;
    }

    @Override
    public int size() {
        // 4 bytes for uri, plus the map's serializer size.
        return 4 + ProtoSerializer.calcMarshallSize(counts);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uri);
        return ProtoSerializer.marshall(out, counts, Short.class);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("uri=").append(uri).append("{ ");
        for (Map.Entry<Short, Short> e : counts.entrySet()) {
            sb.append(e.getKey()).append("=").append(e.getValue()).append(" ");
        }
        sb.append("}");
        return sb.toString();
    }

    public final Map<String, String> asStringMap() {
        Map<String, String> ret = new HashMap();
        for (short k : counts.keySet()) {
            ret.put(String.valueOf(k), String.valueOf(counts.get(k)));
        }
        return ret;
    }
}
