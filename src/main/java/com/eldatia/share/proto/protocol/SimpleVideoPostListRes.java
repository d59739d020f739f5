/*
 * Holds a page of SimpleVideoPost entries, decoded either from a binary buffer or from a JSON
 * reply, plus a string map for extra values. It is receive-only, so size and marshall throw. Both
 * decoders append to videoList and reserve rather than replacing them. The JSON path also stores
 * the reply code that isRetryable reads; a binary decode leaves that code at 0. The JSON path uses
 * the throwing getters, so a missing "error" or "code" key raises JSONException, and so does a
 * missing "result" key when the code is 0.
 */
package com.eldatia.share.proto.protocol;

import com.eldatia.share.proto.model.SimpleVideoPost;
import com.eldatia.share.proto.networkclient.FlaggedRequest;
import com.eldatia.share.proto.networkclient.JsonHelper;
import com.eldatia.share.proto.networkclient.JsonUnmarshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class SimpleVideoPostListRes implements JsonUnmarshallable, FlaggedRequest {

    public byte opRes;
    public int totalCount;
    public int seqId;
    public ArrayList<SimpleVideoPost> videoList = new ArrayList<>();
    public int realPageCnt;
    public Map<String, String> reserve = new HashMap<>();
    public byte type;
    /**
     * Set only by unMarshallJson.
     */
    private int resultCode;

    @Override
    public final int uri() {
        return 834589;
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
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            // The binary layout starts with seqId and has no uid: seqId 4, type 1, opRes 1 and
            // totalCount 4, then the video list, realPageCnt 4 and the optional reserve map.
            this.seqId = bb.getInt();
            this.type = bb.get();
            this.opRes = bb.get();
            this.totalCount = bb.getInt();
            ProtoSerializer.unmarshallCollection(bb, this.videoList, SimpleVideoPost.class);
            this.realPageCnt = bb.getInt();
            // the reserve map is an optional trailing field
            if (bb.remaining() > 0) {
                // A buffer that ends right after realPageCnt leaves reserve as it was, which is
                // empty on a fresh instance.
                ProtoSerializer.readMap(bb, this.reserve, String.class, String.class);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // seqId is printed as unsigned, so -1 shows as 4294967295.
        builder.append(" seqId:").append(((long) this.seqId) & 4294967295L);
        builder.append(" opRes:").append(this.opRes);
        builder.append(" totalCount:").append(this.totalCount);
        builder.append(" videoList:").append(this.videoList.size());
        builder.append(" realPageCnt:").append(this.realPageCnt);
        builder.append(" reserve:").append(this.reserve);
        return builder.toString();
    }

    @Override
    public final void unMarshallJson(JSONObject jsonObject) throws JSONException {
        jsonObject.getString("error");
        this.resultCode = jsonObject.getInt("code");
        // Only code 0 copies the result; any other code leaves all fields and lists untouched.
        if (this.resultCode == 0) {
            JSONObject result = jsonObject.getJSONObject("result");
            if (!result.isNull("seqId")) {
                // The long is cast to int and keeps its low 32 bits, so 4294967297 becomes 1.
                this.seqId = (int) JsonHelper.getLong(result, "seqId", 0L);
            }
            if (!result.isNull("totalCount")) {
                this.totalCount = JsonHelper.getInt(result, "totalCount");
            }
            if (!result.isNull("opRes")) {
                this.opRes = JsonHelper.getByte(result, "opRes");
            }
            if (!result.isNull("type")) {
                this.type = JsonHelper.getByte(result, "type");
            }
            if (!result.isNull("videoList")) {
                JSONArray videoListArray = result.getJSONArray("videoList");
                for (int i = 0; i < videoListArray.length(); i++) {
                    SimpleVideoPost post = new SimpleVideoPost();
                    // The cast means an array element that is not an object raises
                    // ClassCastException rather than JSONException.
                    post.unMarshallJson((JSONObject) videoListArray.get(i));
                    this.videoList.add(post);
                }
            }
            if (!result.isNull("realPageCnt")) {
                this.realPageCnt = JsonHelper.getInt(result, "realPageCnt");
            }
            if (!result.isNull("reserve")) {
                JsonHelper.getMap(result, "reserve", this.reserve, String.class, String.class);
            }
        }
    }

    @Override
    public final boolean isRetryable() {
        // Codes 0 and 200 count as retryable; any other code, for example 500, does not.
        return this.resultCode == 0 || 200 == this.resultCode;
    }
}
