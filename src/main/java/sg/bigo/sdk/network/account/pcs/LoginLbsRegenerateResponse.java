/*
 * Decodes a response packet from a ByteBuffer into public fields. The packet can only be read,
 * because size and marshall both throw UnsupportedOperationException. unmarshall reads the fields
 * in one fixed order, and any underflow is rethrown as InvalidProtocolData. toString formats the
 * fields for logs, printing seqId and uid unsigned and giving only the lengths of the two salt
 * arrays.
 */
package sg.bigo.sdk.network.account.pcs;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class LoginLbsRegenerateResponse implements Packet {
    public static int URI = 260865;
    public byte[] salt;
    public int saltType;
    public int seqId;
    public int uid;
    public String appId;
    public int resCode;
    public String deviceId;
    public boolean reGenerate;
    public long telNo;
    public String userName;
    public byte[] newSalt;

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return URI;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int seq() {
        return this.seqId;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override // sg.bigo.svcapi.Packet
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override // sg.bigo.svcapi.Packet
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.resCode = in.getInt();
            this.appId = ProtoSerializer.unMarshallString(in);
            this.seqId = in.getInt();
            this.deviceId = ProtoSerializer.unMarshallString(in);
            // Only a byte equal to 1 decodes as true; 0, 2 or any other value gives false.
            this.reGenerate = in.get() == 1;
            this.telNo = in.getLong();
            this.uid = in.getInt();
            this.userName = ProtoSerializer.unMarshallString(in);
            this.salt = ProtoSerializer.unmarshallBytes(in);
            this.newSalt = ProtoSerializer.unmarshallBytes(in);
            // saltType is only present in newer responses
            if (in.remaining() >= 4) {
                // When fewer than four bytes remain, saltType keeps its earlier value, which is 0
                // on a freshly built object.
                this.saltType = in.getInt();
            }
        } catch (BufferUnderflowException e) {
            // The stack trace is printed before the underflow is wrapped, so callers only receive
            // InvalidProtocolData.
            e.printStackTrace();
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        // Masking with 4294967295L prints the int as unsigned, so a seqId of -1 shows as
        // 4294967295.
        String ret = "appId=" + this.appId + ", resCode=" + this.resCode + ", " + ("seqId=" + (((long) this.seqId) & 4294967295L));
        return (((ret + ", " + ("deviceId=" + this.deviceId + ", reGenerate=" + this.reGenerate + ", telNo=" + this.telNo)) + ", " + ("uid=" + (((long) this.uid) & 4294967295L) + ", userName=" + this.userName)) + ", " + ("salt len=" + (this.salt == null ? 0 : this.salt.length) + ", newSalt=" + (this.newSalt != null ? this.newSalt.length : 0))) + ", " + ("saltType=" + this.saltType);
    }
}
