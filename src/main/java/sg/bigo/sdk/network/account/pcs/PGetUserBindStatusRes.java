/*
 * Receive-only answer to the bind-status query. It decodes the phone number, sequence, result code
 * and two flags, then appId if any bytes are left. size() and marshall() throw
 * UnsupportedOperationException.
 */
package sg.bigo.sdk.network.account.pcs;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

/**
 * return whether telNo had been binded to someone
 */
public final class PGetUserBindStatusRes implements Packet {

    public long telNo;
    public int seqId;
    public int resCode;
    public boolean registerFlag;
    public boolean setPasswordFlag;
    public int appId;

    @Override
    public int uri() {
        return 0x103701;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        seqId = seq;
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            telNo = in.getLong();
            seqId = in.getInt();
            resCode = in.getInt();
            // Each flag is one byte on the wire and any nonzero value means true, so both 0x01 and
            // 0xFF decode as true.
            registerFlag = in.get() != 0;
            setPasswordFlag = in.get() != 0;
            // The required part is 18 bytes (8 + 4 + 4 + 1 + 1). appId is read only when more
            // bytes follow; otherwise it keeps its current value, which is 0 on a new instance.
            if (in.remaining() > 0)
                appId = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PGetUserBindStatusRes").append(" telNo=").append(telNo);
        sb.append(", seqId=").append(seqId & 0xffffffffL);
        sb.append(", resCode=").append(resCode);
        sb.append(", registerFlag=").append(registerFlag);
        sb.append(", setPasswordFlag=").append(setPasswordFlag);
        sb.append(", appId=").append(appId);
        return sb.toString();
    }
}
