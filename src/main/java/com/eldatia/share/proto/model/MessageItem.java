/*
 * Message record whose typed fields are set directly, while its extra details live in a JSON
 * payload string. Each getter parses payload afresh on every call and pulls out one key. Empty
 * payload and malformed JSON both fall back to defaults instead of throwing. Two items count as
 * equal when id, type, uid and postId all match.
 */
package com.eldatia.share.proto.model;

import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageItem {
    // 消息id
    public long id;
    // 消息类型
    public byte type;
    public byte opType;
    public int uid;
    // 时间
    public long timestamp;
    // 具体的消息内容 json数据
    public String payload;
    public long postId;
    public int ownerId;

    public String userName;
    public String avatar;

    public int category;
    public String description;

    /**
     * Returns 0 when payload is empty, when playCount is missing or not numeric (optInt's
     * default), or when the JSON fails to parse; parse errors are only printed.
     */
    public int getPlayCount() {
        int playCount = 0;
        if (TextUtils.isEmpty(payload)) {
            return 0;
        }

        try {
            JSONObject json = new JSONObject(payload);
            playCount = json.optInt("playCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return playCount;
    }
    /**
     * Returns an empty string for an empty payload, a missing "txt" key or unparseable JSON, so
     * callers never get null.
     */
    public String getText() {
        String text = "";
        if (TextUtils.isEmpty(payload)) {
            return text;
        }

        try {
            JSONObject json = new JSONObject(payload);
            text = json.optString("txt");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return text;
    }


    /**
     * Reads "re_uid" the same way as the other getters; any empty, missing or malformed case
     * yields 0.
     */
    public int getReUid() {
        int uid = 0;
        if (TextUtils.isEmpty(payload)) {
            return 0;
        }

        try {
            JSONObject json = new JSONObject(payload);
            uid = json.optInt("re_uid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uid;
    }

    /**
     * Returns null only when payload is empty. Malformed JSON or missing keys still return a pair,
     * with 0 for each absent value: for example, {"autoFollowType":2} gives (2, 0).
     */
    public Pair<Integer, Integer> getAutoFollowInfo() {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }

        int autoSubType = 0;
        int autoFollowCount = 0;
        try {
            JSONObject json = new JSONObject(payload);
            autoSubType = json.optInt("autoFollowType");
            autoFollowCount = json.optInt("autoFollowCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Pair<Integer, Integer> result = new Pair<>(autoSubType, autoFollowCount);

        return result;
    }

    /**
     * Identity is id, type, uid and postId; timestamp, payload and the display fields are ignored.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof MessageItem) {
            MessageItem item = (MessageItem)obj;
            return item.id == id && item.type == type && item.uid == uid && item.postId == postId;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes only the low 32 bits of id, which stays consistent with equals because equal
        // items share an id. For example, id 0x100000005 hashes to 5.
        return (int) id;
    }

    @Override
    public final String toString() {
        return "mId:" + id + ", mType:" + this.type + ", mOpType: " + opType + ", mUid:" + uid
                + ", mTimestamp:" + timestamp + ", mPayload:" + payload + ", name:" + userName
                + ", avater:" + avatar + ", postid :" + this.postId + ", ownerid:" + ownerId;
    }
}
