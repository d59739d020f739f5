/*
 * Builds the request that asks the server for recommended users. It only encodes: callers fill the
 * public fields, size() reports the byte count, and marshall() writes the fields into the buffer
 * in a fixed order. The sequence id goes through seq()/setSeq(), so the networking layer can
 * number the request and match the reply to it.
 */
package com.eldatia.share.ui.recommend.proto;

import com.eldatia.share.proto.networkclient.BaseRequest;
import com.eldatia.share.proto.puller.RecContext;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class GetRecommendUserReq implements BaseRequest {
    public byte flag;
    public int seqId;
    public String scene;
    public int appId;
    public RecContext recContext;
    public int fetchNum;
    public int operation;

    @Override
    public final int uri() {
        return 1542429;
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public final int size() {
        // The constant 17 covers four ints (seqId, appId, fetchNum, operation, 4 bytes each, so
        // 16) plus the single flag byte. Scene and recContext add their own lengths, and
        // recContext must be non-null or this throws.
        return ProtoSerializer.calcMarshallSize(this.scene) + 17 + this.recContext.size();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        // This write order is the wire layout and differs from the field declaration order. Any
        // reordering or added field must also change size(), or the buffer will be sized wrongly.
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.appId);
        byteBuffer.put(this.flag);
        byteBuffer.putInt(this.fetchNum);
        byteBuffer.putInt(this.operation);
        ProtoSerializer.marshall(byteBuffer, this.scene);
        // recContext writes itself last, after the length-prefixed scene string written by
        // ProtoSerializer.
        this.recContext.marshall(byteBuffer);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unMarshallJson(JSONObject json) throws JSONException {
    }

    @Override
    public final String toString() {
        return "PCS_GetRecommendUserReq{seqId=" + this.seqId + ", appId=" + this.appId + ", flag=" + ((int) this.flag) + ", fetchNum=" + this.fetchNum + ", operation=" + this.operation + ", scene='" + this.scene + "', recContext=" + this.recContext + '}';
    }
}
