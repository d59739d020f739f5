/*
 * A request that is only encoded. marshall writes seqId first, then appId, flag, fetchNum and
 * operation, followed by the scene string and the nested recContext, and size() sums the same
 * pieces. unmarshall throws, and unMarshallJson leaves the object unchanged. getRequestName
 * returns scene, so the request is named after the scene it asks for.
 */
package com.eldatia.share.proto.protocol;

import com.eldatia.share.proto.networkclient.NamedRequest;
import com.eldatia.share.proto.puller.RecContext;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class GetPopularVideoReq  implements NamedRequest {
    public int seqId;
    public int appId;
    public byte flag;
    public int fetchNum;
    public int operation;
    public RecContext recContext;
    public String scene;

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return 1537821;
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
        // The 17 fixed bytes are seqId, appId, fetchNum and operation (4 each) plus the one-byte
        // flag. recContext must be set before this or marshall is called, because both dereference
        // it.
        return (ProtoSerializer.calcMarshallSize(this.scene) + 17) + this.recContext.size();
    }

    @Override // sg.bigo.svcapi.Packet
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.seqId);
        byteBuffer.putInt(this.appId);
        byteBuffer.put(this.flag);
        byteBuffer.putInt(this.fetchNum);
        byteBuffer.putInt(this.operation);
        ProtoSerializer.marshall(byteBuffer, this.scene);
        this.recContext.marshall(byteBuffer);
        return byteBuffer;
    }

    @Override // sg.bigo.svcapi.Packet
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    public final String toString() {
        // seqId is widened to long and masked so it prints as unsigned; a seqId of -1 shows as
        // 4294967295.
        return "PCS_GetPopularVideoReq{seqId=" + (((long) this.seqId) & 4294967295L) + ", appId=" + this.appId + ", flag=" + ((int) this.flag) + ", fetchNum=" + this.fetchNum + "," + "operation=" + this.operation + ", scene='" + this.scene + "', recContext=" + this.recContext + "}";
    }

    @Override
    public final void unMarshallJson(JSONObject jsonObject) throws JSONException {
    }

    @Override // com.eldatia.share.proto.networkclient.NamedRequest
    public final String getRequestName() {
        return this.scene;
    }
}
