/*
 * A Packet that fills portMap with Short-to-Short pairs read by ProtoSerializer.readMap; it cannot
 * be sized or encoded. uri() returns a literal value, and seq is fixed at 0.
 */
package sg.bigo.sdk.network.login;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PortMapping implements Packet {
    public HashMap<Short, Short> portMap = new HashMap<>();

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        // Entries go into the map created with the object, so a caller already holding portMap
        // sees the decoded pairs.
        ProtoSerializer.readMap(buffer, this.portMap, Short.class, Short.class);
    }

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return 517399;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int seq() {
        return 0;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void setSeq(int seq) {
    }
}
