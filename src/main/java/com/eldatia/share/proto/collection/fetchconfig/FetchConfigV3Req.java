/*
 * Request for config values named by string keys, built and sent by
 * ConfigFetcher.fetchServerConfig. The binary layout is appId, uid and seqId as ints, then the
 * keyInfo string list, then the clientInfo map. marshall, unmarshall and size must agree on this
 * order. JSON decoding is unsupported. toString produces the one-line dump that ConfigFetcher
 * logs.
 */
package com.eldatia.share.proto.collection.fetchconfig;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldatia.share.proto.networkclient.BaseRequest;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class FetchConfigV3Req implements BaseRequest {
    public Map<String, String> clientInfo = new HashMap();
    public int appId;
    public int seqId;
    /**
     * Created non-null so ConfigFetcher can addAll into it. When no keys are given, the list is
     * sent empty.
     */
    public List<String> keyInfo = new ArrayList();
    public int uid;

    @Override
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public final int uri() {
        return 627741;
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final int size() {
        // 12 bytes for the three ints, plus the list size and the map size in marshall's order.
        return ((12 + ProtoSerializer.calcMarshallSize(this.keyInfo)) + ProtoSerializer.calcMarshallSize(this.clientInfo));
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        ProtoSerializer.marshall(out, this.keyInfo, String.class);
        ProtoSerializer.marshall(out, this.clientInfo, String.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.seqId = in.getInt();
            ProtoSerializer.unmarshallCollection(in, this.keyInfo, String.class);
            ProtoSerializer.readMap(in, this.clientInfo, String.class, String.class);
        } catch (BufferUnderflowException buf) {
            throw new InvalidProtocolData(buf);
        }
    }

    @Override
    public final void unMarshallJson(JSONObject obj) throws JSONException {
        throw new UnsupportedOperationException();
    }


    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PCS_FetchConfigV3Req{")
                .append("uid = ").append(this.uid + " ")
                .append("seqId = ").append(this.seqId + " ")
                .append("keyInfo = ").append(this.keyInfo + " ")
                .append("clientInfo = ").append(this.clientInfo + " ")
                .append("}");
        return sb.toString();
    }
}
