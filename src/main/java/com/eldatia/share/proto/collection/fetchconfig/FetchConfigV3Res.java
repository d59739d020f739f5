/*
 * Reply to FetchConfigV3Req, holding config values keyed by string name in configInfos. It decodes
 * either from the binary layout (appId, uid and seqId as ints, then the map) or from a JSON
 * envelope with error, code and result fields. resultCode is set only on the JSON path and stays
 * private. The fields are public, so callers read them directly after decoding.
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

public final class FetchConfigV3Res implements JsonUnmarshallable, Packet {
    public int appId;
    /**
     * Created non-null, so when nothing is decoded callers see an empty map rather than null.
     */
    public Map<String, String> configInfos = new HashMap();
    private int resultCode;
    public int seqId;
    public int uid;

    @Override
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public final int uri() {
        return 627997;
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final int size() {
        // The three ints take 12 bytes. The serializer adds the map's encoded size.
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
        // The ints and then the map are read in marshall's order. A short buffer surfaces as
        // InvalidProtocolData.
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.seqId = in.getInt();
            ProtoSerializer.readMap(in, this.configInfos, String.class, String.class);
        } catch (BufferUnderflowException buf) {
            throw new InvalidProtocolData(buf);
        }
    }

    @Override
    public final void unMarshallJson(JSONObject obj) throws JSONException {
        try {
            // Only the presence of "error" matters here. If it is missing, getString throws and
            // the catch below leaves all fields unchanged.
            obj.getString("error");
            this.resultCode = obj.getInt("code");
            // A nonzero code skips the result object entirely, leaving defaults and an empty map.
            if (this.resultCode == 0) {
                JSONObject result = obj.getJSONObject("result");
                if (!result.isNull("appId")) {
                    this.appId = JsonHelper.getInt(result, "appId");
                }
                if (!result.isNull("uid")) {
                    // Missing or null keys are skipped. Long values are narrowed to int, so only
                    // the low 32 bits remain, for example 4294967297 becomes 1.
                    this.uid = (int) JsonHelper.getLong(result, "uid", 0);
                }
                if (!result.isNull("seqId")) {
                    this.seqId = (int) JsonHelper.getLong(result, "seqId", 0);
                }
                if (!result.isNull("configInfo")) {
                    Map map = this.configInfos;
                    // Keys are kept as strings here, whereas FetchConfigTypesRes decodes its
                    // configInfo keys as Integer.
                    JsonHelper.getMap(result, "configInfo", map, String.class, String.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        // appId and resultCode are not shown. An empty reply prints as "PCS_FetchConfigV3Res{uid =
        // 0 seqId = 0 configInfos = {} }".
        StringBuilder sb = new StringBuilder();
        sb.append("PCS_FetchConfigV3Res{")
                .append("uid = ").append(this.uid + " ")
                .append("seqId = ").append(this.seqId + " ")
                .append("configInfos = ").append(this.configInfos + " ")
                .append("}");
        return sb.toString();
    }
}
