/*
 * Reply packet from the file server that carries the echoed sequence number, a result code and an
 * opaque byte payload. It is only decoded on this side: marshall() throws
 * UnsupportedOperationException.
 */
package com.eldatia.share.fileserver;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class FileServerResponse implements Packet {

    public static int URI = 17930754;
    public int seqId;
    public int resCode;
    public byte[] payload;

    @Override
    public int uri() {
        return URI;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public int size() {
        // Two 4-byte ints (seqId, resCode) plus whatever ProtoSerializer.calcBytesSize reports for the payload field.
        return ProtoSerializer.calcBytesSize(payload) + 8;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Fields are read in wire order: seqId, resCode, then the payload in ProtoSerializer's
        // byte-array encoding.
        seqId = in.getInt();
        resCode = in.getInt();
        payload = ProtoSerializer.unmarshallBytes(in);
    }

    @Override
    public String toString() {
        // Prints only the payload length, 0 when the payload is null, rather than its bytes.
        return "PRequestFileServerRes{" +
                "seqId=" + seqId +
                ", resCode=" + resCode +
                ", payload.len=" + (payload == null ? 0 : payload.length) +
                '}';
    }
}
