/*
 * Extends BaseUserInfoPacket by appending a name and a remark string after the base's appId and
 * seqId. Each of size, marshall and unmarshall first lets the superclass handle its 8 bytes and
 * then handles the two strings. This keeps the base fields at the start of the packet, and the
 * strings are read in the same order they were written.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class UserStringPacket extends BaseUserInfoPacket{
    public String name;
    public String remark;




    @Override
    public final int size() {
        // The base's 8 bytes plus ProtoSerializer's encoded lengths of name and remark.
        return super.size() +
                ProtoSerializer.calcMarshallSize(name) +
                ProtoSerializer.calcMarshallSize(remark);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {

        // Must run first so the strings follow the base fields on the wire.
        super.marshall(out);

        ProtoSerializer.marshall(out, name);
        ProtoSerializer.marshall(out, remark);
        return out;
    }


    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Underflow inside the base part is already turned into InvalidProtocolData there, so only
        // the string reads need the try below.
        super.unmarshall(in);
        try {
            name = ProtoSerializer.unMarshallString(in);
            remark = ProtoSerializer.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
