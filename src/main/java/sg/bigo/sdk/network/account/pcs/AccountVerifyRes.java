/*
 * Decodes a fixed 20-byte reply of three 32-bit values and one 64-bit value, read in the wire
 * order shown in the class comment. Encoding is refused, so the object is filled only by
 * unmarshall and then read through its public fields or seq().
 */
package sg.bigo.sdk.network.account.pcs;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * AccountVerifyRes <br>
 * <p>  CS protocol is:</p>
 * <pre>
 * uint32 rescode;     // 返回码
 * uint32 flag;
 * uint32 seqid;       // seqid,请求与回复匹配用
 * uint64 servertime;
 * </pre>
 */

public final class AccountVerifyRes implements Packet {
    public int seqId;
    public int resCode;
    public int flag;
    public long serverTime;

    @Override public void unmarshall(ByteBuffer data) throws InvalidProtocolData {
        try {
            // The reads follow wire order, which puts resCode before seqId even though seqId is
            // declared first. A buffer shorter than 20 bytes ends in InvalidProtocolData after the
            // stack trace is printed.
            resCode = data.getInt();
            flag = data.getInt();
            seqId = data.getInt();
            serverTime = data.getLong();
        } catch (BufferUnderflowException e) {
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    @Override public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override public int size() {
        throw new UnsupportedOperationException();
    }

    @Override public int uri() {
        return 512001;
    }

    @Override public int seq() {
        return seqId;
    }

    @Override public void setSeq(int seq) {
        this.seqId = seq;
    }
}
