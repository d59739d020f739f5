/*
 * Holds the reply to a batch video post request. unmarshall fills it from a binary buffer and
 * unMarshallJson fills it from a JSON object. It is receive-only, so size and marshall throw. Both
 * decoders append the decoded VideoPost entries to posts, so decoding twice into one instance adds
 * to the earlier list. Only the JSON path records a reply code, which isRetryable and
 * getResultCode expose.
 */
package com.eldatia.share.proto.protocol;

import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.networkclient.FlaggedRequest;
import com.eldatia.share.proto.networkclient.JsonHelper;
import com.eldatia.share.proto.networkclient.JsonUnmarshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class BatchGetVideoPostRes implements JsonUnmarshallable, FlaggedRequest {

    public int uid;
    public int seqId;
    public byte tabType;
    /**
     * Starts empty, and both decoders only append to it, never clear it.
     */
    public List<VideoPost> posts = new ArrayList<>();
    /**
     * Set only by unMarshallJson, so it stays 0 after a binary decode.
     */
    private int resultCode;

    @Override
    public final int uri() {
        return 828445;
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
    public final ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.uid = in.getInt();
            this.seqId = in.getInt();
            this.tabType = in.get();
            // The post list follows the 9 fixed header bytes: uid 4, seqId 4 and tabType 1.
            ProtoSerializer.unmarshallCollection(in, this.posts, VideoPost.class);
        } catch (BufferUnderflowException e) {
            // A buffer shorter than the layout surfaces as InvalidProtocolData, not as an
            // unchecked exception; fields read before the underflow keep their new values.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "PCS_KKBatchGetVideoPostRes{uid=" + this.uid + ", seqId=" + this.seqId + ", tabType=" + ((int) this.tabType) + ", posts=" + this.posts + '}';
    }

    @Override
    public final void unMarshallJson(JSONObject json) throws JSONException {
        json.optString("error");
        this.resultCode = json.optInt("code");
        // Only code 0 copies the result; any other code leaves every field and posts as they were.
        if (this.resultCode == 0) {
            JSONObject object = json.optJSONObject("result");
            // Each field is copied only when its key is present and non-null, so an absent key
            // keeps the field's current value.
            if (!object.isNull("uid")) {
                this.uid = JsonHelper.getInt(object, "uid");
            }
            if (!object.isNull("seqId")) {
                // seqId is read as a long and cast to int, which keeps its low 32 bits, so
                // 4294967295 becomes -1.
                this.seqId = (int) JsonHelper.getLong(object, "seqId", 0L);
            }
            if (!object.isNull("tabType")) {
                this.tabType = JsonHelper.getByte(object, "tabType");
            }
            if (!object.isNull("posts")) {
                JSONArray array = object.optJSONArray("posts");
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    VideoPost post = new VideoPost();
                    // Each array element is decoded into a fresh VideoPost and appended in array
                    // order.
                    post.unMarshallJson(array.optJSONObject(i));
                    this.posts.add(post);
                }
            }
        }
    }

    @Override
    public final boolean isRetryable() {
        // Codes 0 and 200 count as retryable; any other code, for example 500, does not.
        return this.resultCode == 0 || 200 == this.resultCode;
    }

    /** The result code of the JSON reply (0 success); 0 for a binary reply, which carries none. */
    public final int getResultCode() {
        return this.resultCode;
    }
}
