/*
 * Holds one comment decoded from the binary protocol or from JSON, and moves it between Android
 * components as a Parcel. Decoding reads fixed-width numbers first, then two strings, then two
 * short-keyed attribute maps. Encoding to the binary and JSON forms throws, so instances are only
 * ever read from those forms. The parcel writer and reader keep their own field order, which must
 * stay identical between writeToParcel and readFromParcel.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.eldatia.share.proto.networkclient.JsonHelper;
import com.eldatia.share.proto.networkclient.JsonUnmarshallable;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class VideoComment implements Parcelable, JsonUnmarshallable, Marshallable {
    public long comment_id;
    public long post_id;
    public long commented_id;
    public int uid;
    public int comment_time;
    public String com_msg;
    public long likeIdByGetter;
    public int likeCount;
    public String nick_name;
    /**
     * Attribute maps keyed by short codes start empty, and readFromParcel puts into them without
     * clearing, so reading twice into one instance merges the entries.
     */
    public HashMap<Short, String> mapStrAttr = new HashMap<>();
    public HashMap<Short, Integer> mapIntAttr = new HashMap<>();

    @Override
    public int size() {
        // Encoding is not supported: both size and marshall throw, so this type cannot be sent
        // over the binary protocol.
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads must follow the wire order exactly: three longs, two ints, a string, a long, an
        // int, a string, then the string map and the int map. A buffer that ends early makes the
        // ByteBuffer getters throw BufferUnderflowException.
        comment_id = in.getLong();
        post_id = in.getLong();
        commented_id = in.getLong();
        uid = in.getInt();
        comment_time = in.getInt();
        com_msg = ProtoSerializer.unMarshallString(in);
        likeIdByGetter = in.getLong();
        likeCount = in.getInt();
        nick_name = ProtoSerializer.unMarshallString(in);
        ProtoSerializer.readMap(in, mapStrAttr, Short.class, String.class);
        ProtoSerializer.readMap(in, mapIntAttr, Short.class, Integer.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString, so a null com_msg or nick_name comes back as null after
        // the round trip.
        dest.writeLong(comment_id);
        dest.writeLong(post_id);
        dest.writeLong(commented_id);
        dest.writeInt(uid);
        dest.writeInt(comment_time);
        dest.writeString(com_msg);
        dest.writeLong(likeIdByGetter);
        dest.writeInt(likeCount);
        dest.writeString(nick_name);
        // Each map is written as a count followed by that many key/value pairs, with keys widened
        // from short to int. readFromParcel relies on the count to know how many pairs to read.
        dest.writeInt(mapStrAttr.size());
        for (Map.Entry<Short, String> entry : mapStrAttr.entrySet()) {
            dest.writeInt((int) entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeInt(mapIntAttr.size());
        for (Map.Entry<Short, Integer> entry : mapIntAttr.entrySet()) {
            dest.writeInt((int) entry.getKey());
            dest.writeInt(entry.getValue());
        }
    }

    public void readFromParcel(Parcel source) {
        comment_id = source.readLong();
        post_id = source.readLong();
        commented_id = source.readLong();
        uid = source.readInt();
        comment_time = source.readInt();
        com_msg = source.readString();
        likeIdByGetter = source.readLong();
        likeCount = source.readInt();
        nick_name = source.readString();
        int size = source.readInt();
        for (int i = 0; i < size; i++) {
            int k = source.readInt();
            String v = source.readString();
            // The int key is narrowed back to short. It was written from a short, so the value is
            // unchanged; for example, key 19 stays 19.
            mapStrAttr.put((short) k, v);
        }
        int intSize = source.readInt();
        for (int i = 0; i< intSize; i++) {
            int k = source.readInt();
            int v = source.readInt();
            mapIntAttr.put((short) k, v);
        }
    }

    /**
     * Parcel factory required by the Parcelable contract, supplied by VideoCommentCreator.
     */
    public static final Creator<VideoComment> CREATOR = new VideoCommentCreator();

    @Override
    public String toString() {
        // Includes the message text and nickname verbatim, so the result carries user content.
        return "VideoComment" +
                "[comment_id = " + comment_id +
                " post_id = " + post_id +
                " commented_id = " + commented_id +
                " uid = " + uid +
                " comment_time = " + comment_time +
                " com_msg = " + com_msg +
                " likeIdByGetter = " + likeIdByGetter +
                " likeCount = " + likeCount +
                " nick_name = " + nick_name +
                " mapStrAttr = " + mapStrAttr.toString() +
                " mapIntAttr = " + mapIntAttr.toString() + "]";
    }

    public JSONObject marshallJson() throws JSONException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unMarshallJson(JSONObject json) throws JSONException {
        // isNull is true both for an absent key and for an explicit JSON null. Each field is
        // therefore overwritten only when the JSON carries a value, and otherwise keeps what it
        // held.
        if (!json.isNull("comment_id")) {
            this.comment_id = JsonHelper.getLong(json, "comment_id", 0L);
        }
        if (!json.isNull("post_id")) {
            this.post_id = JsonHelper.getLong(json, "post_id", 0L);
        }
        if (!json.isNull("commented_id")) {
            this.commented_id = JsonHelper.getLong(json, "commented_id", 0L);
        }
        if (!json.isNull("uid")) {
            // optInt yields 0 when the value cannot be read as a number; for example, "uid":"abc"
            // sets uid to 0.
            this.uid = json.optInt("uid");
        }
        if (!json.isNull("comment_time")) {
            this.comment_time = json.optInt("comment_time");
        }
        if (!json.isNull("com_msg")) {
            this.com_msg = json.optString("com_msg");
        }
        if (!json.isNull("likeIdByGetter")) {
            this.likeIdByGetter  = JsonHelper.getLong(json, "likeIdByGetter", 0L);
        }
        if (!json.isNull("likeCount")) {
            this.likeCount = json.optInt("likeCount");
        }
        if (!json.isNull("nick_name")) {
            this.nick_name = json.optString("nick_name");
        }
        if (!json.isNull("mapStrAttr")) {
            // Both maps are filled through JsonHelper with Short keys, the same key type the
            // binary decoder uses.
            JsonHelper.getMap(json, "mapStrAttr", mapStrAttr, Short.class, String.class);
        }
        if (!json.isNull("mapIntAttr")) {
            JsonHelper.getMap(json, "mapIntAttr", mapIntAttr, Short.class, Integer.class);
        }
    }

}
