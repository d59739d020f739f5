/*
 * Fixed-layout packet reporting a user's state: uid, app id, version, sequence number, status, a
 * one-byte flag and an int option.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class UserStateNotify implements Packet {
    public long uid;
    public int appId;
    public int version;
    public int seqNo;
    public int status;
    public byte flag;
    /**
     * Defaults to 1 and stays 1 when a received message ends right after the flag byte.
     */
    public int option = 1;

    @Override
    public final int seq() {
        return seqNo;
    }

    @Override
    public final void setSeq(int seq) {
        seqNo = seq;
    }

    @Override
    public final int size() {
        // 8 for uid, four ints, 1 for flag and 4 for option, 29 bytes in total.
        return 8 + 4 + 4 + 4 + 4 + 1 + 4;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putLong(uid);
        out.putInt(appId);
        out.putInt(version);
        out.putInt(seqNo);
        out.putInt(status);
        out.put(flag);
        out.putInt(option);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getLong();
            appId = in.getInt();
            version = in.getInt();
            seqNo = in.getInt();
            status = in.getInt();
            flag = in.get();
            // Requires a full four bytes rather than any remaining byte, so one to three leftover
            // bytes are ignored instead of causing underflow.
            if(in.remaining() >= 4) {
            	option = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final int uri() {
        return 0x00021B1D;
    }
}
