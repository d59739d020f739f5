/*
 * Decodes the popular-video reply either from the binary protocol or from a JSON envelope, filling
 * the same public fields in both cases. The binary path reads a fixed header and the video list,
 * then up to five trailing sections, each only if bytes remain. The JSON path reads an error code
 * and, when it is zero, copies whichever result keys are present. The JSON code is kept in
 * mErrorCode and decides isRetryable. Encoding is not supported: size and marshall throw.
 */
package com.eldatia.share.proto.protocol;

import com.eldatia.share.proto.VideoEventInfo;
import com.eldatia.share.proto.model.RecRoomInfo;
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

public final  class GetPopularVideoRes implements JsonUnmarshallable, FlaggedRequest {
    public long lastPostId;
    public int appId;
    public int seqId;
    public int resCode;
    public String dispatchId;
    /**
     * The maps and lists are created once and filled by adding to them, so decoding twice into one
     * instance appends to what is already there.
     */
    public Map<String, String> logExtra = new HashMap();
    public ArrayList<SimpleVideoPost> videoList = new ArrayList<>();
    public ArrayList<VideoEventInfo> eventList = new ArrayList<>();
    public ArrayList<RecRoomInfo> recRoomList = new ArrayList<>();
    public Map<String, String> reserve = new HashMap();
    /**
     * Set only by unMarshallJson; it stays 0 after a binary unmarshall.
     */
    private int mErrorCode;

    @Override // sg.bigo.svcapi.Packet
    public final int uri() {
        return 1538077;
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
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    /**
     * Fields after videoList are read in a fixed order, and each is read only while bytes remain.
     * A reply that stops early still parses and leaves the later fields at their defaults. A
     * section can therefore only be read if every earlier section is present.
     */
    public final void unmarshall(ByteBuffer byteBuffer) throws InvalidProtocolData {
        try {
            this.seqId = byteBuffer.getInt();
            this.appId = byteBuffer.getInt();
            this.resCode = byteBuffer.getInt();
            this.dispatchId = ProtoSerializer.unMarshallString(byteBuffer);
            ProtoSerializer.unmarshallCollection(byteBuffer, this.videoList, SimpleVideoPost.class);
            if (byteBuffer.remaining() > 0) {
                ProtoSerializer.readMap(byteBuffer, this.logExtra, String.class, String.class);
            }
            if (byteBuffer.remaining() > 0) {
                this.lastPostId = byteBuffer.getLong();
            }
            if (byteBuffer.remaining() > 0) {
                ProtoSerializer.unmarshallCollection(byteBuffer, this.eventList, VideoEventInfo.class);
            }
            if (byteBuffer.remaining() > 0) {
                ProtoSerializer.unmarshallCollection(byteBuffer, this.recRoomList, RecRoomInfo.class);
            }
            if (byteBuffer.remaining() > 0) {
                ProtoSerializer.readMap(byteBuffer, this.reserve, String.class, String.class);
            }
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    public final String toString() {
        return "PCS_GetPopularVideoRes{seqId=" + (((long) this.seqId) & 4294967295L) + ", appId=" + this.appId + ", resCode=" + this.resCode + ", dispatchId='" + this.dispatchId + '\'' + ", logExtra=" + this.logExtra + ", lastPostId=" + this.lastPostId + ", eventList=" + this.eventList.size() + ", videoList=" + this.videoList.size() + ", recRoomList=" + this.recRoomList.size() + ", reserve=" + this.reserve + ", mErrorCode=" + this.mErrorCode + '}';
    }

    @Override
    public final void unMarshallJson(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when "error" is missing, so the key must exist even
        // though its value is not kept.
        jsonObject.getString("error");
        this.mErrorCode = jsonObject.getInt("code");
        // A nonzero code skips the result object entirely, leaving every data field as it was.
        if (this.mErrorCode == 0) {
            jsonObject = jsonObject.getJSONObject("result");
            if (!jsonObject.isNull("seqId")) {
                // Read as a long and narrowed to int, so a value above Integer.MAX_VALUE wraps;
                // for example, 4294967295 becomes -1.
                this.seqId = (int) JsonHelper.getLong(jsonObject, "seqId", 0L);
            }
            if (!jsonObject.isNull("appId")) {
                this.appId = JsonHelper.getInt(jsonObject, "appId");
            }
            if (!jsonObject.isNull("resCode")) {
                this.resCode = JsonHelper.getInt(jsonObject, "resCode");
            }
            if (!jsonObject.isNull("dispatchId")) {
                // A dispatchId that cannot be read as a string is logged and skipped instead of
                // failing the whole decode.
                try {
                    this.dispatchId = jsonObject.getString("dispatchId");
                } catch (Exception unused) {
                    unused.printStackTrace();
                }
            }
            if (!jsonObject.isNull("videoList")) {
                JSONArray jsonArray = jsonObject.getJSONArray("videoList");
                // Each array element is cast to JSONObject and decoded into a fresh
                // SimpleVideoPost. eventList below does the same with VideoEventInfo.
                for (int i = 0; i < jsonArray.length(); i++) {
                    SimpleVideoPost simpleVideoPost = new SimpleVideoPost();
                    simpleVideoPost.unMarshallJson((JSONObject) jsonArray.get(i));
                    this.videoList.add(simpleVideoPost);
                }
            }
            if (!jsonObject.isNull("logExtra")) {
                JsonHelper.getMap(jsonObject, "logExtra", this.logExtra, String.class, String.class);
            }
            if (!jsonObject.isNull("lastPostId")) {
                this.lastPostId = JsonHelper.getLong(jsonObject, "lastPostId", 0L);
            }
            if (!jsonObject.isNull("eventList")) {
                JSONArray eventArray = jsonObject.getJSONArray("eventList");
                for (int j = 0; j < eventArray.length(); j++) {
                    VideoEventInfo videoEventInfo = new VideoEventInfo();
                    videoEventInfo.unMarshallJson((JSONObject) eventArray.get(j));
                    this.eventList.add(videoEventInfo);
                }
            }
            if (!jsonObject.isNull("recRoomList")) {
                JsonHelper.getList(jsonObject, "recRoomList", this.recRoomList, RecRoomInfo.class);
            }
            if (!jsonObject.isNull("reserve")) {
                JsonHelper.getMap(jsonObject, "reserve", this.reserve, String.class, String.class);
            }
        }
    }

    @Override // com.eldatia.share.proto.networkclient.FlaggedRequest
    public final boolean isRetryable() {
        // True for code 0 and for code 200; any other code taken from the JSON envelope gives
        // false.
        return this.mErrorCode == 0 || 200 == this.mErrorCode;
    }
}
