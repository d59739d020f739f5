/*
 * Inbound reply made of four ints. size reports 0 and marshall produces no buffer, so only
 * unmarshall fills these fields.
 */
package com.eldatia.share.proto.protocol;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;

//删除粉丝
public final class DelFansRes implements Packet {
    public int appId;
    public int uid;
    public int seqId;
    public int resCode;

    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The wire order is appId, seqId, uid, resCode, which differs from the declaration order
        // where uid comes before seqId. At least 16 bytes are needed, otherwise
        // BufferUnderflowException propagates uncaught.
        appId = in.getInt();
        seqId = in.getInt();
        uid = in.getInt();
        resCode = in.getInt();
    }

    @Override
    public int uri() {
        return 0xD3C1D;
    }

    @Override
    public int seq() {
        return seqId;
    }

    @Override
    public void setSeq(int value) {
        this.seqId = value;
    }

    @Override
    public String toString() {
        return "PCS_DelFansRes{" +
                "appId=" + appId +
                ", seqId=" + seqId +
                ", uid=" + uid +
                ", resCode=" + resCode +
                '}';
    }
}
