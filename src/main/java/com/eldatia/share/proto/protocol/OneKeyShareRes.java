/*
 * Decodes the reply to a one-key share: app id, sequence number, uid and a list of Result entries.
 * It cannot be encoded, so marshall and size throw. A truncated buffer surfaces as
 * InvalidProtocolData rather than as a raw buffer exception.
 */
package com.eldatia.share.proto.protocol;

import com.eldatia.share.proto.model.Result;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Vector;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class OneKeyShareRes implements Packet {
    public int appId;
    public int seqId;
    public int uid;
    /**
     * Created empty so that unmarshall has a collection to decode the results into.
     */
    public Vector<Result> resultList = new Vector();

    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.appId = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            ProtoSerializer.unmarshallCollection(byteBuffer, this.resultList, Result.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    public final int size() {
        throw new UnsupportedOperationException();
    }

    public final int uri() {
        return 623645;
    }

    public final int seq() {
        return this.seqId;
    }

    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    public final String toString() {
        // uid is printed as an unsigned 32-bit value through the long mask. The result list prints
        // through Vector's toString, wrapped in quotes.
        return "PCS_OneKeyShareRes{appid=" + this.appId + ", seqId=" + this.seqId + ", uid=" + (((long) this.uid) & 4294967295L) + ", resultList='" + this.resultList + '\'' + '}';
    }
}
