/*
 * Pairs an integer attribute code with a string value and encodes them as a four-byte int followed
 * by a serialized string.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 * 用户属性对
 */
public class UserAttrPair implements Marshallable {
    public int code;
    public String value;
    public UserAttrPair(int k, String v) {
        code = k;
        value = v;
    }

    @Override
    public int size() {
        // Four bytes for code plus whatever ProtoSerializer needs for value, in the same order
        // marshall writes them.
        return 4 + ProtoSerializer.calcMarshallSize(value);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(code);
        ProtoSerializer.marshall(out, value);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            code = in.getInt();
            // Buffer underflow on either read is rethrown as InvalidProtocolData, so callers deal
            // with one checked exception type.
            value = ProtoSerializer.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
