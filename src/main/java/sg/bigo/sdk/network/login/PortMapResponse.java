/*
 * Decode-only packet that fills a short-to-short map through ProtoSerializer.readMap. It has a
 * fixed uri and seq 0, and setSeq ignores its argument.
 */
package sg.bigo.sdk.network.login;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PortMapResponse implements Packet {

    public
    HashMap<Short, Short> portMap = new HashMap<>();
    /*
     * 响应包
     */

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // Entries are read into the existing portMap instance, which is empty for a newly created
        // object.
        ProtoSerializer.readMap(buf, portMap, Short.class, Short.class);
    }

    @Override
    public final int uri() {
        return 0x2F17;
    }

    @Override
    public final int seq() {
        return 0;
    }

    @Override
    public final void setSeq(int seq) {
    }
}
