/*
 * Decodes a reply holding a key byte array, an int cookie and a list of shorts, in that order.
 * size works out the encoded length from the same fields, but marshall returns null without
 * writing. toString prints the key bytes as signed decimals and the ports separated by commas.
 */
package sg.bigo.sdk.network.login;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PrepareUdpLoginRes implements Marshallable {
    public int cookie = 0;
    public byte[] decKey = null;
    public List<Short> ports = new ArrayList();

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final int size() {
        // With no key it counts only the 4-byte cookie. With a key it adds 2 bytes beyond the
        // key's length, so a 16-byte key gives 22 before the ports' size is added.
        int i = 4;
        if (this.decKey != null) {
            i = this.decKey.length + 2 + 4;
        }
        return i + ProtoSerializer.calcMarshallSize(this.ports);
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final ByteBuffer marshall(ByteBuffer buffer) {
        return null;
    }

    @Override // sg.bigo.svcapi.proto.Marshallable
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            this.decKey = ProtoSerializer.unmarshallBytes(buffer);
            this.cookie = buffer.getInt();
            // Shorts are appended to the existing list, which starts empty when the object is
            // created.
            ProtoSerializer.unmarshallCollection(buffer, this.ports, Short.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PCS_PrepareUdpLoginRes decKey=[");
        byte[] key = this.decKey;
        if (key != null) {
            boolean first = true;
            for (byte b : key) {
                // The first flag keeps a comma off the front, so bytes 1 and -2 print as [1,-2].
                if (first) {
                    first = false;
                } else {
                    sb.append(',');
                }
                sb.append((int) b);
            }
        }
        sb.append("]");
        sb.append(", cookie=");
        sb.append(this.cookie);
        sb.append(", ports=[");
        List<Short> list = this.ports;
        if (list != null) {
            boolean firstPort = true;
            for (Short port : list) {
                if (firstPort) {
                    firstPort = false;
                } else {
                    sb.append(',');
                }
                sb.append(port);
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
