/*
 * Video-share record decoded from a binary buffer or copied through an Android Parcel. It has no
 * binary writer, as size and marshall throw UnsupportedOperationException. Besides its fixed
 * fields it holds two attribute maps keyed by short codes, and the accessors read single entries
 * from them. The keys match the declared constants: 0 avatar URL, 6 relation byte, 13 a JSON logo
 * list, 14 a JSON signature and 19 a relation type string. fiferSource exposes the uid as a boxed
 * Integer.
 */
package com.eldatia.share.proto.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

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

public class VideoShare implements Parcelable, FiferSourceProvider, Marshallable {
    public static final Creator<VideoShare> CREATOR = new VideoShareCreator();
    public static final short STR_ATTR_OWER_ICON = (short) 0;
    public static final short INT_ATTR_OWER_RELATION = (short) 6;
    public static final short STR_ATTR_OWER_LOGO = (short) 13;
    public static final short STR_ATTR_OWER_SIGNATURE = (short) 14;
    public static final short STR_ATTR_ACQUAINT_INFO = (short) 19;
    String nickName;
    public int platform;
    public long postId;
    public long shareId;
    public int shareTime;
    public int uid;

    Map<Short, String> mapStrAttr = new HashMap<>();
    Map<Short, Integer> mapIntAttr = new HashMap<>();


    @Override
    public int describeContents() {
        return 0;
    }

    public VideoShare() {
    }

    /**
     * Reads in writeToParcel's order. Keys travel as ints and are cast back to short. Entries are
     * put into the existing maps, so reading into an already filled object merges with them
     * instead of replacing them.
     */
    public void readFromParcel(Parcel in) {
        this.shareId = in.readLong();
        this.postId = in.readLong();
        this.uid = in.readInt();
        this.shareTime = in.readInt();
        this.platform = in.readInt();
        this.nickName = in.readString();
        int strSize = in.readInt();
        for (int i = 0; i < strSize; i++) {
            this.mapStrAttr.put(Short.valueOf((short) in.readInt()), in.readString());
        }
        int intSize = in.readInt();
        for (int j = 0; j < intSize; j++) {
            this.mapIntAttr.put(Short.valueOf((short) in.readInt()), Integer.valueOf(in.readInt()));
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(this.shareId);
        out.writeLong(this.postId);
        out.writeInt(this.uid);
        out.writeInt(this.shareTime);
        out.writeInt(this.platform);
        out.writeString(this.nickName);
        // Each map is written as its size followed by key and value pairs, the layout that
        // readFromParcel loops over.
        out.writeInt(this.mapStrAttr.size());
        for (Map.Entry<Short, String> mapStrEntry : this.mapStrAttr.entrySet()) {
            out.writeInt(mapStrEntry.getKey().shortValue());
            out.writeString(mapStrEntry.getValue());
        }
        out.writeInt(this.mapIntAttr.size());
        for (Map.Entry<Short, Integer> mapIntEntry : this.mapIntAttr.entrySet()) {
            out.writeInt(mapIntEntry.getKey().shortValue());
            out.writeInt(mapIntEntry.getValue().intValue());
        }
    }

    /**
     * Returns the key-0 string attribute, or an empty string when it is absent.
     */
    public String getAvaterUrl() {
        String result = null;
        if (this.mapIntAttr != null) {
            result = this.mapStrAttr.get(Short.valueOf((short) 0));
        }
        return result == null ? "" : result;
    }

    /**
     * Returns null when key 19 is absent; otherwise UserRelationType converts the stored string.
     */
    public UserRelationType getUserRelationType() {
        if (this.mapStrAttr == null || !this.mapStrAttr.containsKey(Short.valueOf((short) 19))) {
            return null;
        }
        return UserRelationType.toUserRelationType(this.mapStrAttr.get(Short.valueOf((short) 19)));
    }

    /**
     * Expects key 14 to hold a JSON object such as {"st":"hello"} and returns "hello". A missing
     * key, an empty value, malformed JSON or a missing "st" all yield an empty string.
     */
    public String getSingature() {
        String strSignature = null;
        if (this.mapIntAttr != null) {
            String jsonStr = this.mapStrAttr.get(Short.valueOf((short) 14));
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    strSignature = new JSONObject(jsonStr).getString("st");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return strSignature == null ? "" : strSignature;
    }

    /**
     * Expects key 13 to hold JSON like {"logo":[{"url":"a"},{"url":"b"}]} and returns [a, b],
     * skipping empty URLs. A JSON error stops the loop but keeps the URLs already collected, so if
     * the second element lacks "url" the result is [a].
     */
    public List<String> getMedal() {
        List<String> medalList = new ArrayList<>();
        if (this.mapStrAttr.size() > 0 && this.mapStrAttr.containsKey(Short.valueOf((short) 13))) {
            String jsonStr = this.mapStrAttr.get(Short.valueOf((short) 13));
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONArray logoList = new JSONObject(jsonStr).getJSONArray("logo");
                    if (logoList != null) {
                        for (int i = 0; i < logoList.length(); i++) {
                            String strUrl = logoList.getJSONObject(i).getString("url");
                            if (!TextUtils.isEmpty(strUrl)) {
                                medalList.add(strUrl);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return medalList;
    }

    /**
     * Returns -1 when key 6 is absent; the stored int is narrowed to a byte, so 257 becomes 1.
     */
    public byte getRelation() {
        byte bRelation = (byte) -1;
        if (this.mapIntAttr != null) {
            Integer iRelation = this.mapIntAttr.get(Short.valueOf((short) 6));
            if (iRelation != null) {
                bRelation = iRelation.byteValue();
            }
        }
        return bRelation;
    }

    /**
     * Null until readFromParcel or unmarshall sets it, since the constructor leaves it unset.
     */
    public String getNickName() {
        return this.nickName;
    }

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    /**
     * Reads the fixed fields in the same order as the Parcel form, then fills both maps through
     * ProtoSerializer.readMap.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        this.shareId = in.getLong();
        this.postId = in.getLong();
        this.uid = in.getInt();
        this.shareTime = in.getInt();
        this.platform = in.getInt();
        this.nickName = ProtoSerializer.unMarshallString(in);
        ProtoSerializer.readMap(in, this.mapStrAttr, Short.class, String.class);
        ProtoSerializer.readMap(in, this.mapIntAttr, Short.class, Integer.class);
    }

    @Override
    public Object fiferSource() {
        return Integer.valueOf(this.uid);
    }
}
