/*
 * Represents one like on a comment, decoded from the binary protocol and carried between
 * components as a Parcel. Decoding reads ids, time and nickname, then fills two short-keyed
 * attribute maps. The getters read values out of those maps, parsing JSON where the stored value
 * is JSON. When data is absent or malformed they fall back to an empty string, an empty list, null
 * or -1. Encoding to the binary form throws, so instances are only decoded from it.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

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

public class VideoCommentLike implements Parcelable , FiferSourceProvider, Marshallable {
    public long likeId;
    public long commentId;
    public String nickName;
    public int uid;
    public int likeTime;
    public Map<Short, String> mapStrAttr = new HashMap<Short, String>();
    public Map<Short, Integer> mapIntAttr = new HashMap<Short, Integer>();
    public static final short INT_ATTR_OWER_RELATION = 6;

    /**
     * String-map keys read by the getters: 0 by getAvaterUrl, 13 by getMedal, 14 by getSingature,
     * and 19 by getUserRelationType.
     */
    public static final short STR_ATTR_OWER_ICON = 0;
    public static final short STR_ATTR_OWER_LOGO = 13;
    public static final short STR_ATTR_OWER_SIGNATURE = 14;
    public static final short STR_ATTR_ACQUAINT_INFO = 19;


    @Override
    public String toString() {
        return "VideoCommentLike : { likeId  = " + likeId
                + " commentId = " + commentId
                + " nickName = " + nickName
                + " uid = " + uid
                + "}";
    }

    /**
     * Field order must match writeToParcel: two longs, two ints, the nickname, then each map as a
     * count followed by key/value pairs. Keys are narrowed from int back to short and put into the
     * existing maps.
     */
    public void readFromParcel(Parcel source) {
        this.likeId = source.readLong();
        this.commentId = source.readLong();
        this.uid = source.readInt();
        this.likeTime = source.readInt();
        this.nickName = source.readString();
        int src_size = source.readInt();
        for (int i = 0; i < src_size; i++) {
            int k = source.readInt();
            String v = source.readString();
            mapStrAttr.put((short) k, v);
        }
        int int_size = source.readInt();
        for (int i = 0; i < int_size; i++) {
            int k = source.readInt();
            int v = source.readInt();
            mapIntAttr.put((short) k, v);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.likeId);
        dest.writeLong(this.commentId);
        dest.writeInt(this.uid);
        dest.writeInt(this.likeTime);
        dest.writeString(this.nickName);
        dest.writeInt(this.mapStrAttr.size());
        for (Map.Entry<Short, String> entry : this.mapStrAttr.entrySet()) {
            // The Short key is unboxed and widened to int, the form readFromParcel expects.
            dest.writeInt(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeInt(this.mapIntAttr.size());
        for (Map.Entry<Short, Integer> entry : this.mapIntAttr.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeInt(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoCommentLike> CREATOR = new VideoCommentLikeCreator();

    /**
     * Encoding is not supported; size and marshall both throw.
     */
    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Wire order is two longs, two ints, a string, the string map, then the int map; the
        // parcel layout above uses the same order.
        likeId = in.getLong();
        commentId = in.getLong();
        uid = in.getInt();
        likeTime = in.getInt();
        nickName = ProtoSerializer.unMarshallString(in);
        ProtoSerializer.readMap(in, mapStrAttr, Short.class, String.class);
        ProtoSerializer.readMap(in, mapIntAttr, Short.class, Integer.class);
    }


    /**
     * Returns the string stored under key 0, or an empty string when none is stored.
     */
    public String getAvaterUrl() {
        String icon = null;
        if (mapIntAttr != null) {
            icon = mapStrAttr.get(STR_ATTR_OWER_ICON);
        }
        return icon == null ? "" : icon;
    }

    /**
     * Returns null when key 19 is absent; otherwise UserRelationType converts the stored text.
     */
    public UserRelationType getUserRelationType() {
        if (null != mapStrAttr && mapStrAttr.containsKey(STR_ATTR_ACQUAINT_INFO)) {
            return UserRelationType.toUserRelationType(mapStrAttr.get(STR_ATTR_ACQUAINT_INFO));
        }
        return null;
    }

    /**
     * Parses the key-14 value as JSON and returns its "st" member; for example, {"st":"hello"}
     * gives hello. A missing value, invalid JSON or a missing member all give an empty string.
     */
    public String getSingature() {
        String signature = null;
        if (mapIntAttr != null) {
            String Signature = mapStrAttr.get(STR_ATTR_OWER_SIGNATURE);
            if (!TextUtils.isEmpty(Signature)) {
                try {
                    JSONObject jsonObject = new JSONObject(Signature);
                    signature = jsonObject.getString("st");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return signature == null ? "" : signature;
    }

    /**
     * Collects the non-empty "url" members from the "logo" array in the key-13 JSON. A
     * JSONException stops the loop but keeps the URLs already added. For
     * [{"url":"a"},{"url":""},{"x":1}] the result is ["a"]: the empty URL is skipped and the third
     * entry throws.
     */
    public List<String> getMedal() {
        List<String> medalUrlList = new ArrayList<>();
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey(STR_ATTR_OWER_LOGO)) {
            String medalInfo = mapStrAttr.get(STR_ATTR_OWER_LOGO);
            if (!TextUtils.isEmpty(medalInfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(medalInfo);
                    JSONArray medalUrlArray = jsonObject.getJSONArray("logo");
                    if (null != medalUrlArray) {
                        for (int i = 0; i < medalUrlArray.length(); i++) {
                            String medalUrl = medalUrlArray.getJSONObject(i).getString("url");
                            if (!TextUtils.isEmpty(medalUrl)) {
                                medalUrlList.add(medalUrl);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return medalUrlList;
    }

    /**
     * Returns the key-6 int narrowed to a byte, or -1 when it is absent. Values outside -128..127
     * wrap; for example, 300 becomes 44.
     */
    public byte getRelation() {
        Integer relation = null;
        if (mapIntAttr != null) {
            relation = mapIntAttr.get(INT_ATTR_OWER_RELATION);
        }
        if (null != relation){
            return relation.byteValue();
        }
        return -1;
    }
    public String getNickName(){
        return nickName;
    }


    @Override
    public Object fiferSource() {
        return this.uid;
    }
}
