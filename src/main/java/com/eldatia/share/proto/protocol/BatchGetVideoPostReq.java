/*
 * Builds the outgoing binary request for a page of a user's video posts. marshall writes the seven
 * fields in one fixed 26-byte layout that matches size(). getRequestName picks a name from
 * tabType. The request is send-only, so unmarshall throws.
 */
package com.eldatia.share.proto.protocol;

import com.eldatia.share.proto.networkclient.NamedRequest;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.svcapi.proto.InvalidProtocolData;

public final class BatchGetVideoPostReq implements NamedRequest {

    public int uid;
    public int seqId;
    public byte tabType;
    public int count;
    public long lastPostId;
    public byte reqFrom;
    public int platform;

    @Override
    public final int uri() {
        return 828189;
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
        // 26 = uid 4 + seqId 4 + tabType 1 + count 4 + lastPostId 8 + reqFrom 1 + platform 4; keep
        // it in step with marshall when a field is added or removed.
        return 26;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        // The order of these writes is the wire layout, so reordering them changes what the
        // receiver reads.
        out.putInt(this.uid);
        out.putInt(this.seqId);
        out.put(this.tabType);
        out.putInt(this.count);
        out.putLong(this.lastPostId);
        out.put(this.reqFrom);
        out.putInt(this.platform);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return "PCS_KKBatchGetVideoPost{uid=" + this.uid + ", seqId=" + this.seqId + ", tabType=" + ((int) this.tabType) + ", count=" + this.count + ", last_postId=" + this.lastPostId + ", reqFrom=" + ((int) this.reqFrom) + ", platform" + this.platform + '}';
    }

    @Override
    public final void unMarshallJson(JSONObject json) throws JSONException {
    }

    @Override
    public final String getRequestName() {
        // A tabType of 0 gives "USER_POST_VIDEO" and 1 gives "USER_LIKE_VIDEO"; any other value,
        // such as 2, gives an empty name.
        return this.tabType == (byte) 0 ? "USER_POST_VIDEO" : this.tabType == (byte) 1 ? "USER_LIKE_VIDEO" : "";
    }
}
