/*
 * Holds a list of RoomInfo records plus a string-to-string map of extra data, such as a country
 * code. It supports three transports: a Parcel, the ProtoSerializer binary format, and JSON,
 * though JSON is read only. Both the binary and the JSON readers fill the collections that the
 * constructor already allocated.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldatia.share.proto.networkclient.JsonHelper;
import com.eldatia.share.proto.networkclient.JsonUnmarshallable;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class RecRoomInfo implements Parcelable, JsonUnmarshallable, Marshallable {

    public ArrayList<RoomInfo> roomList;

    //extra info
    public Map<String, String> otherInfos;

    /**
     * Starts with empty collections so that unmarshall and unMarshallJson have something to fill
     * in place.
     */
    public RecRoomInfo(){
        roomList = new ArrayList();
        otherInfos = new HashMap();
    }

    /**
     * Returns "" when the country key is absent.
     */
    public String getCountryCode() {
        if (otherInfos.containsKey("country"))
            return otherInfos.get("country");
        else
            return "";
    }

    /**
     * The map is read as a count followed by that many key/value string pairs, mirroring
     * writeToParcel, with the room list read first.
     */
    protected RecRoomInfo(Parcel in) {
        roomList = in.createTypedArrayList(RoomInfo.CREATOR);
        int otherInfosLen = in.readInt();
        otherInfos = new HashMap<>(otherInfosLen);
        for (int i = 0; i < otherInfosLen; i++) {
            String key = in.readString();
            String value = in.readString();
            otherInfos.put(key, value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeTypedList(roomList);

        dest.writeInt(otherInfos.size());
        for (Map.Entry<String, String> entry : otherInfos.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int size() {
        // Must equal the number of bytes marshall writes: the encoded room list plus the encoded
        // map.
        return ProtoSerializer.calcMarshallSize(roomList) + ProtoSerializer.calcMarshallSize((Map) otherInfos);
    }

    @Override
    public String toString() {
        return "RecRoomInfo{" +
                "roomList=" + roomList +
                ",otherInfos=" + otherInfos +
                '}';
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ByteBuffer marshall(ByteBuffer out) {
        // The list is written before the map, and unmarshall reads them in that same order.
        ProtoSerializer.marshall(out, roomList, RoomInfo.class);
        ProtoSerializer.marshall(out, (Map) otherInfos, String.class);
        return out;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            ProtoSerializer.unmarshallCollection(in, roomList, RoomInfo.class);
            ProtoSerializer.readMap(in, otherInfos, String.class, String.class);
        } catch (BufferUnderflowException e) {
            // A truncated buffer is reported as InvalidProtocolData instead of a runtime
            // underflow.
            throw new InvalidProtocolData(e);
        }
    }

    public JSONObject marshallJson() throws JSONException {
        // Writing JSON is not supported; every call throws.
        throw new UnsupportedOperationException();
    }


    @Override
    @SuppressWarnings({"unchecked"})
    public void unMarshallJson(JSONObject jsonObject) throws JSONException {
        // A key that is missing or holds JSON null is skipped, so that collection keeps its
        // current contents.
        if (!jsonObject.isNull("roomList")) JsonHelper.getList(jsonObject, "roomList", roomList, RoomInfo.class);
        if (!jsonObject.isNull("otherInfos")) JsonHelper.getMap(jsonObject, "otherInfos", otherInfos, String.class,String.class);
    }

    public static final Creator<RecRoomInfo> CREATOR = new RecRoomInfoCreator() ;
}
