/*
 * Reply to FetchConfigTypesReq, carrying config strings keyed by integer type in configInfos. It
 * decodes either from the binary layout (three ints, then the map) or from a JSON envelope with
 * error, code and result fields. FetchConfigCallback passes configInfos on to the listener.
 * resultCode is only set by the JSON path and is not exposed.
 */
package com.eldatia.share.proto.collection.fetchconfig;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldatia.share.proto.networkclient.JsonHelper;
import com.eldatia.share.proto.networkclient.JsonUnmarshallable;
import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class FetchConfigTypesRes implements JsonUnmarshallable, Packet {
    public int appId;
    private int resultCode;
    public int seqId;
    /**
     * Created non-null, so a reply that decodes no entries still hands the listener an empty map.
     */
    public Map<Integer, String> configInfos = new HashMap();
    public int uid;

    @Override
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public final int uri() {
        return 624925;
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final int size() {
        // 12 bytes for appId, uid and seqId, plus the serializer's size for the map.
        return (12 + ProtoSerializer.calcMarshallSize(this.configInfos));
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        ProtoSerializer.marshall(out, this.configInfos, String.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads fields in the order marshall writes them. An underflow becomes
        // InvalidProtocolData.
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.seqId = in.getInt();
            ProtoSerializer.readMap(in, this.configInfos, Integer.class, String.class);
        } catch (BufferUnderflowException buf) {
            throw new InvalidProtocolData(buf);
        }
    }

    @Override
    public final void unMarshallJson(JSONObject obj) throws JSONException {
        try {
            // The value is discarded, but getString throws when "error" is absent. That jumps to
            // the catch below, and every field keeps its previous value.
            obj.getString("error");
            this.resultCode = obj.getInt("code");
            // Only code 0 reads the result object. Any other code leaves the ids at their defaults
            // and configInfos empty.
            if (this.resultCode == 0) {
                JSONObject result = obj.getJSONObject("result");
                // Each result field is optional. isNull is true for both a missing key and a JSON
                // null, and in either case the assignment is skipped.
                if (!result.isNull("appId")) {
                    this.appId = JsonHelper.getInt(result, "appId");
                }
                if (!result.isNull("uid")) {
                    // uid and seqId are read as longs with a default of 0 and narrowed to int,
                    // which keeps only the low 32 bits. For example, 4294967297 becomes 1.
                    this.uid = (int) JsonHelper.getLong(result, "uid", 0);
                }
                if (!result.isNull("seqId")) {
                    this.seqId = (int) JsonHelper.getLong(result, "seqId", 0);
                }
                if (!result.isNull("configInfo")) {
                    Map map = this.configInfos;
                    JsonHelper.getMap(result, "configInfo", map, Integer.class, String.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
