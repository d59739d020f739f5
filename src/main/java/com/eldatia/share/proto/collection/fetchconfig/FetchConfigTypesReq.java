/*
 * Binary request for config entries selected by integer type. appId, uid and seqId go first as
 * three 4-byte ints, followed by the reqTypes list and the clientInfo string map. marshall,
 * unmarshall and size must keep the same fields in the same order. JSON decoding is not supported.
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

public final class FetchConfigTypesReq implements BaseRequest {
    public Map<String, String> clientInfo = new HashMap();
    public int appId;
    public List<Integer> reqTypes = new ArrayList();
    public int seqId;
    public int uid;

    @Override
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    @Override
    public final int uri() {
        return 624669;
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final int size() {
        // The 12 covers the three ints appId, uid and seqId. The serializer adds the encoded sizes
        // of the list and the map, in the same order marshall writes them.
        return ((12 + ProtoSerializer.calcMarshallSize(this.reqTypes)) + ProtoSerializer.calcMarshallSize(this.clientInfo));
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.uid);
        out.putInt(this.seqId);
        ProtoSerializer.marshall(out, this.reqTypes, Integer.class);
        ProtoSerializer.marshall(out, this.clientInfo, String.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Fields are read in marshall's order. A buffer that ends early raises
        // BufferUnderflowException, which is rethrown as InvalidProtocolData so callers deal with
        // a single protocol error type.
        try {
            this.appId = in.getInt();
            this.uid = in.getInt();
            this.seqId = in.getInt();
            ProtoSerializer.unmarshallCollection(in, this.reqTypes, Integer.class);
            ProtoSerializer.readMap(in, this.clientInfo, String.class, String.class);
        } catch (BufferUnderflowException buf) {
            throw new InvalidProtocolData(buf);
        }
    }

    @Override
    public final void unMarshallJson(JSONObject obj) throws JSONException {
        throw new UnsupportedOperationException();
    }
}
