/*
 * Stand-in for the app's backend (not part of the app): a linkd address as the server sends it in
 * its login replies. The client's RouterAddress only reads; this one also writes the same form
 * (string ip, int group id, list of u16 ports).
 */
package com.eldatia.share.backend;

import java.nio.ByteBuffer;

import sg.bigo.sdk.network.address.RouterAddress;
import sg.bigo.svcapi.proto.ProtoSerializer;

final class ServedAddress extends RouterAddress {
    ServedAddress(String ip, int port) {
        this.ip = ip;
        this.grpId = 0;
        this.ports.add((short) port);
    }

    @Override
    public int size() {
        return ProtoSerializer.calcMarshallSize(this.ip) + 4 + ProtoSerializer.calcMarshallSize(this.ports);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer buf) {
        ProtoSerializer.marshall(buf, this.ip);
        buf.putInt(this.grpId);
        ProtoSerializer.marshall(buf, this.ports, Short.class);
        return buf;
    }
}
