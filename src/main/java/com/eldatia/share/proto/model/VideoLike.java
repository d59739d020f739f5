/*
 * Holds one like on a post or comment, with the liker's uid, nickname, time and two attribute maps
 * keyed by short codes. It is filled from a binary protocol buffer or a JSON object, and it is
 * copied across processes through a Parcel. Getters then read avatar, signature, medal, relation
 * and third-party name out of the maps, turning missing or bad entries into empty values. Encoding
 * to the binary form or to JSON throws, so those paths only decode.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eldatia.share.proto.networkclient.JsonHelper;
import com.eldatia.share.proto.networkclient.JsonUnmarshallable;
import com.eldatia.share.proto.protocol.FiferSourceProvider;
import com.eldatia.share.proto.user.UserRelationType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class VideoLike implements Parcelable, JsonUnmarshallable, FiferSourceProvider, Marshallable {
    public static final Parcelable.Creator<VideoLike> CREATOR = new VideoLikeCreator();
    /**
     * Key codes into mapIntAttr (6) and mapStrAttr (the rest), used by the getters below.
     */
    public static final short INT_ATTR_OWER_RELATION = 6;
    public static final short STR_ATTR_ACQUAINT_INFO = 19;
    public static final short STR_ATTR_OWER_ICON = 0;
    public static final short STR_ATTR_OWER_LOGO = 13;
    public static final short STR_ATTR_OWER_SIGNATURE = 14;
    public long comment_id;
    public long like_id;
    public int like_time;
    public HashMap<Short, Integer> mapIntAttr = new HashMap();
    public HashMap<Short, String> mapStrAttr = new HashMap();
    public String nick_name;
    public long post_id;
    /**
     * Holds 99 until readFromParcel overwrites it; unmarshall and unMarshallJson never set it, and
     * getRelation reads the map instead.
     */
    public byte relation = 99;
    public int uid;

    public VideoLike() {
    }

    public UserRelationType getUserRelationType() {
        // Key 19 is STR_ATTR_ACQUAINT_INFO; when it is absent the result is null rather than a
        // default type.
        if (!(this.mapStrAttr == null || !this.mapStrAttr.containsKey((short) 19))) {
            return UserRelationType.toUserRelationType((String) this.mapStrAttr.get((short) 19));
        }
        return null;
    }

    @Override
    public int size() {
        // Throws because this object is only decoded from the binary form, so no encoded length is
        // ever computed.
        throw new UnsupportedOperationException();
    }

    public String getAvaterUrl() {
        String avaterUrl = null;
        if (this.mapIntAttr != null) {
            avaterUrl = (String) this.mapStrAttr.get((short) 0);
        }
        // An absent avatar entry becomes "", so callers get a non-null string.
        if (avaterUrl == null) {
            return "";
        }
        return avaterUrl;
    }

    public String getSingature() {
        String signature = null;
        if (this.mapIntAttr != null) {
            // The entry is a JSON object whose "st" member is the text; if "st" is missing,
            // getString throws, the exception is caught, and the result falls back to "".
            String json = (String) this.mapStrAttr.get((short) 14);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    signature = jsonObj.getString("st");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (signature == null) {
            return "";
        }
        return signature;
    }

    public List<String> getMedal() {
        List<String> allLogoUrls = new ArrayList();
        // Expects {"logo":[{"url":...},...]}; for example, {"logo":[{"url":"a"},{"url":""}]}
        // yields ["a"], because empty urls are skipped.
        if (this.mapStrAttr.size() > 0 && this.mapStrAttr.containsKey((short) 13)) {
            String json = (String) this.mapStrAttr.get((short) 13);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONArray logo = new JSONObject(json).getJSONArray("logo");
                    if (logo != null) {
                        for (int i = 0; i < logo.length(); i++) {
                            String url = logo.getJSONObject(i).getString("url");
                            if (!TextUtils.isEmpty(url)) {
                                allLogoUrls.add(url);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return allLogoUrls;
    }

    public byte getRelation() {
        if (this.mapIntAttr != null) {
            Integer r = (Integer) this.mapIntAttr.get((short) 6);
            if (r != null) {
                // Narrows the int to a byte, so 300 becomes 44. When key 6 is absent the result is
                // -1, which differs from the field default of 99.
                return r.byteValue();
            }
        }
        return (byte) -1;
    }

    public String getNickName() {
        return this.nick_name;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The reads follow a fixed wire order (three longs, two ints, a string, the string map,
        // then the int map) that must match the sender. A short buffer raises
        // BufferUnderflowException from the getters.
        this.like_id = in.getLong();
        this.post_id = in.getLong();
        this.comment_id = in.getLong();
        this.uid = in.getInt();
        this.like_time = in.getInt();
        this.nick_name = ProtoSerializer.unMarshallString(in);
        // The maps are filled in place, so entries already present stay unless the same key
        // overwrites them.
        ProtoSerializer.readMap(in, this.mapStrAttr, Short.class, String.class);
        ProtoSerializer.readMap(in, this.mapIntAttr, Short.class, Integer.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.like_id);
        out.writeLong(this.post_id);
        out.writeLong(this.comment_id);
        out.writeInt(this.uid);
        out.writeInt(this.like_time);
        out.writeString(this.nick_name);
        out.writeByte(this.relation);
        // Each map is written as its count followed by key and value pairs; keys are widened to
        // int here and narrowed back to short on read.
        out.writeInt(this.mapStrAttr.size());
        for (Map.Entry<Short, String> entry : this.mapStrAttr.entrySet()) {
            out.writeInt(entry.getKey().shortValue());
            out.writeString(entry.getValue());
        }
        out.writeInt(this.mapIntAttr.size());
        for (Map.Entry<Short, Integer> entry : this.mapIntAttr.entrySet()) {
            out.writeInt(entry.getKey().shortValue());
            out.writeInt(entry.getValue().intValue());
        }
    }

    /**
     * Must read in exactly the order writeToParcel wrote. The maps are added to, not cleared, so
     * reusing an instance merges old entries.
     */
    public void readFromParcel(Parcel in) {
        this.like_id = in.readLong();
        this.post_id = in.readLong();
        this.comment_id = in.readLong();
        this.uid = in.readInt();
        this.like_time = in.readInt();
        this.nick_name = in.readString();
        this.relation = in.readByte();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            this.mapStrAttr.put(Short.valueOf((short) in.readInt()), in.readString());
        }
        int intAttrSize = in.readInt();
        for (int i = 0; i < intAttrSize; i++) {
            this.mapIntAttr.put(Short.valueOf((short) in.readInt()), Integer.valueOf(in.readInt()));
        }
    }

    public String getThirdName() {
        String name = "";
        // Key 1 has no named constant; if the map holds null under it, null is returned rather
        // than "".
        if (this.mapStrAttr == null || !this.mapStrAttr.containsKey((short) 1)) {
            return name;
        }
        return (String) this.mapStrAttr.get((short) 1);
    }

    public JSONObject marshallJson() throws JSONException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unMarshallJson(JSONObject json) throws JSONException {
        // Each field changes only when its key is present and not JSON null; otherwise the
        // previous value stays.
        if (!json.isNull("like_id")) {
            this.like_id = JsonHelper.getLong(json, "like_id", 0L);
        }
        if (!json.isNull("post_id")) {
            this.post_id = JsonHelper.getLong(json, "post_id", 0L);
        }
        if (!json.isNull("comment_id")) {
            this.comment_id = JsonHelper.getLong(json, "comment_id", 0L);
        }
        if (!json.isNull("uid")) {
            // optInt gives 0 when the value is not numeric.
            this.uid = json.optInt("uid");
        }
        if (!json.isNull("like_time")) {
            this.like_time = json.optInt("like_time");
        }
        if (!json.isNull("nick_name")) {
            this.nick_name = json.optString("nick_name");
        }
        if (!json.isNull("mapStrAttr")) {
            JsonHelper.getMap(json, "mapStrAttr", this.mapStrAttr, Short.class, String.class);
        }
        if (!json.isNull("mapIntAttr")) {
            JsonHelper.getMap(json, "mapIntAttr", this.mapIntAttr, Short.class, Integer.class);
        }
    }

    @Override
    public Object fiferSource() {
        // The uid, boxed, is the source value this provider supplies.
        return Integer.valueOf(this.uid);
    }
}
