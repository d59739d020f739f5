/*
 * Decodes one router address from a protocol buffer as an IP string, an int group id and a
 * collection of short ports, in that order. size and marshall throw UnsupportedOperationException,
 * so this type can only be read.
 */
package sg.bigo.sdk.network.address;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;
import sg.bigo.svcapi.proto.Marshallable;

public class RouterAddress implements Marshallable {
    public String ip;
    public int grpId;
    public List<Short> ports = new ArrayList<>();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer buf) throws InvalidProtocolData {
        // A buffer underflow while reading any field is rethrown as InvalidProtocolData; fields
        // read before the underflow keep their new values.
        try {
            this.ip = ProtoSerializer.unMarshallString(buf);
            this.grpId = buf.getInt();
            ProtoSerializer.unmarshallCollection(buf, this.ports, Short.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("m_uGrpId:").append(this.grpId).append(", m_strIp:").append(this.ip).append(", m_vecPort:[");
        for (int i = 0; i < this.ports.size(); i++) {
            // Ports are printed unsigned and joined with ':'; a stored short of -1 masked with
            // 65535 shows as 65535.
            sb.append(this.ports.get(i).shortValue() & 65535);
            if (i < this.ports.size() - 1) {
                sb.append(":");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
