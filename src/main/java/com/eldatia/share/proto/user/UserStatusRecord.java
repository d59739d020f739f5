/*
 * Fixed 16-byte packet of a result code, flags and a timestamp, with no sequence number of its
 * own.
 */
package com.eldatia.share.proto.user;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class UserStatusRecord implements Packet {
    public int resCode;
    public int flags;
    public long timestamp;

    /**
     * Always reports 0, and setSeq discards its argument, because no field stores a sequence
     * number.
     */
    public int seq() {
        return 0;
    }

    public void setSeq(int seq) {}

    public final int size() {
        // 4 for resCode, 4 for flags and 8 for timestamp, in the order marshall writes them.
        return 16;
    }

    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        out.putInt(flags);
        out.putLong(timestamp);
        return out;
    }

    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
            flags = in.getInt();
            timestamp = in.getLong();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final int uri() {
        return 0x000BD101;
    }
}
