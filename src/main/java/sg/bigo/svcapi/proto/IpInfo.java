/*
 * An IPv4 address with TCP and UDP port lists. It is written to a ByteBuffer as the int address
 * followed by the TCP collection and then the UDP collection, and marshall, unmarshall and size
 * must keep that same order.
 */
package sg.bigo.svcapi.proto;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IpInfo implements Serializable, Marshallable {
    private static final long serialVersionUID = 1L;
    public int ip;
    public List<Short> tcpPorts;
    public List<Short> udpPorts;

    public IpInfo() {
        this.tcpPorts = new ArrayList<Short>();
        this.udpPorts = new ArrayList<Short>();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        final int ip = this.ip;
        // Prints the low byte first, so an ip of 0x0100007F prints as 127.0.0.1.
        sb.append((ip & 255) + "." + (ip >>> 8 & 255) + "." + (ip >>> 16 & 255) + "." + (ip >>> 24 & 255));
        sb.append("|");
        sb.append("Tcp Ports ");
        final Iterator<Short> tcpIterator = this.tcpPorts.iterator();
        while (tcpIterator.hasNext()) {
            sb.append(tcpIterator.next());
            sb.append(" ");
        }
        sb.append("Udp Ports ");
        final Iterator<Short> udpIterator = this.udpPorts.iterator();
        while (udpIterator.hasNext()) {
            sb.append(udpIterator.next());
            sb.append(" ");
        }
        return sb.toString();
    }

    @Override
    public int size() {
        // Four bytes for the int address, plus the encoded length of each port collection as
        // computed by ProtoSerializer.
        return 4 + ProtoSerializer.calcMarshallSize(this.tcpPorts) + ProtoSerializer.calcMarshallSize(this.udpPorts);
    }

    @Override
    public ByteBuffer marshall(final ByteBuffer buf) {
        buf.putInt(this.ip);
        return ProtoSerializer.marshall(ProtoSerializer.marshall(buf, this.tcpPorts, Short.class), this.udpPorts, Short.class);
    }

    @Override
    public void unmarshall(final ByteBuffer buf) throws InvalidProtocolData {
        // Fields are read in sequence, so an underflow part-way through can leave ip set while the
        // port lists are incomplete.
        try {
            this.ip = buf.getInt();
            ProtoSerializer.unmarshallCollection(buf, this.tcpPorts, Short.class);
            ProtoSerializer.unmarshallCollection(buf, this.udpPorts, Short.class);
        } catch (BufferUnderflowException ex) {
            // Buffer underflow is rethrown as InvalidProtocolData, which is the only exception
            // this method declares.
            throw new InvalidProtocolData(ex);
        }
    }
}
