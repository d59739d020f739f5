/*
 * Response packet carrying a map of AppUserInfoMap entries keyed by Integer, read from either a
 * binary buffer or a JSON reply. The binary form is three 4-byte ints (myUid, appId, seqId)
 * followed by the serialized map. The JSON form fills the same fields from a "result" object.
 */
package com.eldatia.share.proto.protocol;

import com.eldatia.share.proto.AppUserInfoMap;
import com.eldatia.share.proto.networkclient.JsonHelper;
import com.eldatia.share.proto.networkclient.JsonUnmarshallable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.svcapi.Packet;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoSerializer;

public final class PCS_AppGetUserInfoRes implements JsonUnmarshallable, Packet {
    private int resultCode;
    public int seqId;
    public int myUid;
    public int appId;

    public HashMap<Integer, AppUserInfoMap> userInfos = new HashMap<>();

    @Override
    public final int size() {
        // 12 bytes for the three ints plus the serialized length of the map.
        return ProtoSerializer.calcMarshallSize(this.userInfos) + 12;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer buffer) {
        buffer.putInt(myUid);
        buffer.putInt(appId);
        buffer.putInt(seqId);
        ProtoSerializer.marshall(buffer, this.userInfos, AppUserInfoMap.class);
        return buffer;
    }

    @Override
    public final void unmarshall(ByteBuffer buffer) throws InvalidProtocolData {
        try {
            myUid = buffer.getInt();
            appId = buffer.getInt();
            this.seqId = buffer.getInt();
            // A buffer that ends early is rethrown as InvalidProtocolData.
            ProtoSerializer.readMap(buffer, this.userInfos, Integer.class, AppUserInfoMap.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        return "PCS_AppGetUserInfoRes myUid:" + myUid + ",size:" + userInfos.size() + ",infos:" + userInfos;
    }

    @Override
    public final int uri() {
        return 518941;
    }

    @Override
    public final int seq() {
        return this.seqId;
    }

    @Override
    public final void setSeq(int seq) {
        this.seqId = seq;
    }

    /**
     * getString throws JSONException when "error" is missing, so that key is required even though
     * its value is discarded. Fields are read only when code is 0, and each is overwritten only
     * when present and non-null. The long values are cast to int, so 4294967297 becomes 1.
     */
    @Override
    public final void unMarshallJson(JSONObject root) throws JSONException {
        root.getString("error");
        this.resultCode = root.getInt("code");
        if (this.resultCode == 0) {
            JSONObject global = root.getJSONObject("result");
            if (!global.isNull("seqId")) {
                seqId = (int) JsonHelper.getLong(global, "seqId", 0L);
            }
            if (!global.isNull("myUid")) {
                myUid = (int) JsonHelper.getLong(global, "myUid", 0L);
            }
            if (!global.isNull("appId")) {
                appId = (int) JsonHelper.getLong(global, "appId", 70L);
            }
            if (!global.isNull("userInfo")) {
                JsonHelper.getMap(global, "userInfo", userInfos, Integer.class, AppUserInfoMap.class);
            }
        }
    }
}
