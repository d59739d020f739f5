/*
 * Fixed eight-byte packet carrying an application id and a request sequence number, written and
 * read as two ints in the order appId then seqId. seq and setSeq read and write that same seqId
 * field, and UserStringPacket builds on these first eight bytes by appending its own strings after
 * them.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public class BaseUserInfoPacket implements Packet{

    /**
     * 申请的appid
     */
    public int appId;

    /**
     * 请求序列号
     */
    public int seqId;

    @Override
    public int size() {
        // Two 4-byte ints, appId and seqId, matching exactly what marshall writes.
        return 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {

        // A buffer holding fewer than 8 bytes is reported as InvalidProtocolData, so callers only
        // see the protocol exception type.
        try {
            appId = in.getInt();
            seqId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }


    @Override public int uri() {
        return 0x80c1d;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }


}
