/*
 * Request that carries a caller uid, an app id and a sequence number, then a list of target uids,
 * a list of column-name strings and a string-to-string map of extra attributes. marshall writes
 * these fields in one fixed order, unmarshall reads them back in the same order, and size() must
 * count the same pieces. The attribute map is private, and the only way to add entries to it is
 * putExtraAttrs, so callers merge attributes into it rather than replace it.
 */
package com.eldatia.share.proto.protocol;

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

public final class AppGetUserInfoReq implements BaseRequest {
    public int appId;
    public int seqId;

    public int seq() {
        return seqId;
    }

    public void setSeq(int value) {
        this.seqId = value;
    }

    public int myUid;
    public List<Integer> uids = new ArrayList<>();
    public ArrayList<String> userInfoColumns = new ArrayList<>();
    private Map<String, String> extraAttr = new HashMap<>();

    public int size() {
        // The 12 covers the three 4-byte ints myUid, appId and seqId. The rest is whatever the
        // serializer reports for the two lists and the map, so any new field has to be added here
        // as well as in marshall and unmarshall.
        return (12 + ProtoSerializer.calcMarshallSize(uids) + ProtoSerializer.calcMarshallSize(userInfoColumns) + ProtoSerializer.calcMarshallSize(extraAttr));
    }

    public ByteBuffer marshall(ByteBuffer out) {
        // On the wire myUid comes first, then appId, then seqId, which is not the order the fields
        // are declared in; unmarshall depends on exactly this sequence.
        out.putInt(myUid);
        out.putInt(appId);
        out.putInt(seqId);
        ProtoSerializer.marshall(out, uids, Integer.class);
        ProtoSerializer.marshall(out, userInfoColumns, String.class);
        ProtoSerializer.marshall(out, extraAttr, String.class);
        return out;
    }

    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            myUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            ProtoSerializer.unmarshallCollection(in, uids, Integer.class);
            ProtoSerializer.unmarshallCollection(in, userInfoColumns, String.class);
            ProtoSerializer.readMap(in, extraAttr, String.class, String.class);
        } catch (BufferUnderflowException e) {
            // A buffer too short for any field is reported as the checked InvalidProtocolData
            // rather than the unchecked underflow, and fields read before the shortfall keep their
            // new values.
            throw new InvalidProtocolData(e);
        }
    }

    public int uri() {
        return 0x7EA1D;
    }

    public void putExtraAttrs(Map<String, String> param) {
        // putAll keeps existing entries and overwrites any key supplied again, so repeated calls
        // accumulate attributes until marshall sends them.
        this.extraAttr.putAll(param);
    }

    @Override
    public void unMarshallJson(JSONObject json) throws JSONException {
        throw new UnsupportedOperationException();
    }

    public String toString() {
        return "PCS_AppGetUserInfoReq{" +
                "myUid=" + myUid +
                ", appId=" + appId +
                ", seqId=" + seqId +
                ", uids=" + uids +
                ", userInfoColumns=" + userInfoColumns +
                ", extraAttr=" + extraAttr +
                '}';
    }
}
