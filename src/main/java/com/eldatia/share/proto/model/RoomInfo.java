/*
 * Holds one room's summary fields and fills them from three sources: a binary protocol buffer via
 * unmarshall, an Android Parcel via readFromParcel, and a JSON object via unMarshallJson. Only
 * decoding is supported on the wire and in JSON, because size, marshall and marshallJson throw
 * UnsupportedOperationException. writeToParcel writes the same fields in the same order that
 * readFromParcel reads them. The copyFrom overloads let another RoomInfo or a SpecialRoomInfo
 * overwrite the fields in place.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldatia.share.proto.networkclient.JsonHelper;
import com.eldatia.share.proto.networkclient.JsonUnmarshallable;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class RoomInfo implements Parcelable, JsonUnmarshallable, Serializable, Marshallable {

    public static final int ROOMTYPE_SECRTE_ROOM = 15;
    public static final int ROOMTYPE_MULTI_SECRTE_ROOM = 16;

    public long roomId;
    public int sid;
    public int ownerUid;
    public String roomName = "";
    public int userCount;
    public int timeStamp;
    public byte isLocked;

    public int publicId;
    public int roomFlag;

    public String roomTopic;

    public static final int ROOM_TYPE_NORAML = 0; // 普通房
    public static final int ROOM_TYPE_1V1_RANDOM_MATCH = 13; // 一对一匹配房
    public static final int ROOM_TYPE_MULTI = 12; // 多人房
    public static final int ROOM_TYPE_1V1_RANDOM_MATCH_URL = 14;

    public static final int ROOM_TYPE_HOUR = 9;
    public static final int ROOM_TYPE_HOUR_URL = 10;
    public static final int ROOM_TYPE_BANNER = 11; // banner房间

    public static final int ROOM_TYPE_THEME = 8; // 主题房间

    public static final int ROOM_TYPE_MULTI_VIDEO_LIVE_ROOM = 18; // 视频房
    public static final int ROOM_TYPE_MULTI_LIVE_ROOM = 19;

    /**
     * Starts as an empty map so unmarshall and unMarshallJson can fill it in place; copyFrom and
     * readFromParcel replace the reference instead.
     */
    public Map<String, String> reserve = new HashMap<String, String>();

    public RoomInfo() {
    }

    /**
     * Copies every field by assignment. The reserve map is not duplicated, so after the call both
     * objects share one map and a change made through either is seen by the other.
     */
    public void copyFrom(RoomInfo roomInfo) {
        roomId = roomInfo.roomId;
        sid = roomInfo.sid;
        ownerUid = roomInfo.ownerUid;
        roomName = roomInfo.roomName;
        userCount = roomInfo.userCount;
        timeStamp = roomInfo.timeStamp;
        isLocked = roomInfo.isLocked;
        publicId = roomInfo.publicId;
        roomFlag = roomInfo.roomFlag;
        roomTopic = roomInfo.roomTopic;
        reserve = roomInfo.reserve;
    }

    /**
     * Copies only the seven fields SpecialRoomInfo provides, mapping owner to ownerUid and
     * timestamp to timeStamp. publicId, roomFlag, roomTopic and reserve keep whatever this object
     * already held.
     */
    public void copyFrom(SpecialRoomInfo roomInfo) {
        roomId = roomInfo.roomId;
        sid = roomInfo.sid;
        ownerUid = roomInfo.owner;
        roomName = roomInfo.roomName;
        userCount = roomInfo.userCount;
        timeStamp = roomInfo.timestamp;
        isLocked = roomInfo.isLocked;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The write order here must match readFromParcel field for field, since a Parcel carries no
     * field names. Inserting or moving a write without the matching read shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeInt(sid);
        dest.writeInt(ownerUid);
        dest.writeString(roomName);
        dest.writeInt(userCount);
        dest.writeInt(timeStamp);
        dest.writeByte(isLocked);
        dest.writeInt(publicId);
        dest.writeInt(roomFlag);
        dest.writeString(roomTopic);
        dest.writeMap(reserve);
    }


    public static final Parcelable.Creator<RoomInfo> CREATOR = new RoomInfoCreator();

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads fields in a fixed wire order from the buffer's current position. roomFlag is a 16-bit
     * short on the wire and is sign-extended into the int field, so a wire value of 0xFFFF becomes
     * -1. Running out of bytes is logged and rethrown as InvalidProtocolData. An
     * IllegalStateException is only logged, and the method then returns normally with the fields
     * read before the failure already set.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            roomId = in.getLong();
            sid = in.getInt();
            ownerUid = in.getInt();
            roomName = ProtoSerializer.unMarshallString(in);
            userCount = in.getInt();
            timeStamp = in.getInt();
            isLocked = in.get();
            publicId = in.getInt();
            roomFlag = in.getShort();
            roomTopic = ProtoSerializer.unMarshallString(in);
            ProtoSerializer.readMap(in, reserve, String.class, String.class);
        } catch (BufferUnderflowException e) {
            LogDelegate.errorWithThrowable("RoomInfo", "unMarshall roomInfo fail", e);
            throw new InvalidProtocolData(e);
        } catch (IllegalStateException e) {
            LogDelegate.errorWithThrowable("RoomInfo", "unMarshall roomInfo fail", e);
        }
    }

    /**
     * Builds a fresh object instead of filling this one, reading in the exact order writeToParcel
     * wrote. reserve becomes the map read from the parcel rather than the default empty map.
     */
    @NonNull
    public static RoomInfo readFromParcel(final Parcel src) {
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.roomId = src.readLong();
        roomInfo.sid = src.readInt();
        roomInfo.ownerUid = src.readInt();
        roomInfo.roomName = src.readString();
        roomInfo.userCount = src.readInt();
        roomInfo.timeStamp = src.readInt();
        roomInfo.isLocked = src.readByte();
        roomInfo.publicId = src.readInt();
        roomInfo.roomFlag = src.readInt();
        roomInfo.roomTopic = src.readString();
        roomInfo.reserve = src.readHashMap(HashMap.class.getClassLoader());
        return roomInfo;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("roomId(").append(roomId).append(") ");
        // sid and ownerUid are masked to long so they print as unsigned values: an sid of -1 shows
        // as 4294967295.
        sb.append("sid(").append(sid & 0xFFFFFFFFL).append(") ");
        sb.append("timeStamp(").append(timeStamp).append(") ");
        sb.append("uid(").append(ownerUid & 0xFFFFFFFFL).append(") ");
        sb.append("roomName(").append(roomName).append(") ");
        sb.append("userCount(").append(userCount).append(") ");
        sb.append("isLocked(").append(isLocked).append(") ");
        sb.append("roomTopic(").append(roomTopic).append(") ");
        sb.append("userAttr:").append(reserve);
        return sb.toString();
    }

    public JSONObject marshallJson() throws JSONException {
        throw new UnsupportedOperationException();
    }

    /**
     * Overwrites a field only when its key is present and not JSON null, so absent keys leave
     * earlier values in place. Calling this on a reused object can therefore leave old and new
     * data side by side.
     */
    @Override
    public void unMarshallJson(JSONObject json) throws JSONException {
        if (!json.isNull("room_id")) {
            roomId = JsonHelper.getLong(json, "room_id", 0L);
        }

        if (!json.isNull("sid")) {
            sid = JsonHelper.getInt(json, "sid");
        }

        if (!json.isNull("owner")) {
            ownerUid = JsonHelper.getInt(json, "owner");
        }

        if (!json.isNull("room_name")) {
            roomName = json.getString("room_name");
        }

        if (!json.isNull("user_count")) {
            userCount = JsonHelper.getInt(json, "user_count");
        }

        if (!json.isNull("time_stamp")) {
            timeStamp = JsonHelper.getInt(json, "time_stamp");
        }

        if (!json.isNull("is_locked")) {
            isLocked = JsonHelper.getByte(json, "is_locked");
        }

        if (!json.isNull("public_id")) {
            publicId = JsonHelper.getInt(json, "public_id");
        }

        if (!json.isNull("room_flag")) {
            roomFlag = JsonHelper.getInt(json, "room_flag");
        }

        if (!json.isNull("room_topic")) {
            roomTopic = json.getString("room_topic");
        }

        if (!json.isNull("reserve")) {
            // The existing reserve map is passed as the destination rather than being replaced.
            JsonHelper.getMap(json, "reserve", reserve, String.class, String.class);
        }
    }
}
