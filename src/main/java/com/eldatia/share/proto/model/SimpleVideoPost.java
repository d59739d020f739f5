/*
 * Models one video post that is filled from a binary protocol buffer or from JSON, and carried
 * between Android components as a Parcelable. A fixed set of scalar fields holds the core data.
 * Everything else lives in two attribute maps, one of strings and one of integers, keyed by the
 * short KEY_* constants. Most getters read one map entry and fall back to null, 0, false or an
 * empty string when the map is empty or the key is missing. writeToParcel and readFromParcel must
 * keep the same field order.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eldatia.share.proto.networkclient.JsonHelper;
import com.eldatia.share.proto.networkclient.JsonUnmarshallable;
import com.eldatia.share.proto.user.UserRelationType;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

public class SimpleVideoPost implements Parcelable, JsonUnmarshallable, Marshallable {

    /**
     * Keys into mapIntAttr; the string keys below index a separate map, so equal numbers in the
     * two groups do not clash.
     */
    public static final short KEY_LIKE_ID_HIGH = 0;
    public static final short KEY_LIKE_ID_LOW = 1;
    public static final short KEY_CHECK_STATUS = 2;

    /**
     * Keys into mapStrAttr.
     */
    public static final short KEY_STR_POSTER_AVATAR = 0;
    public static final short KEY_STR_POST_RECOMMEND = 3;
    public static final short KEY_STR_TOPIC_INFO_TYPE = 4;
    public static final short KEY_STR_DISTANCE = 5;
    public static final short KEY_STR_POSTER_ORGIN_NAME = 6;

    public static final short KEY_INT_ATTR_VIDEO_SHARES = 5;              // int
    public static final short KEY_INT_ATTR_FOLLOW_TYPE = 6;               // int
    public static final short KEY_INT_ATTR_EVENT_POST_CNT = 7;            // int
    public static final short KEY_INT_ATTR_EVENT_FANS_CNT = 8;            // int
    public static final short KEY_INT_ATTR_CHINA_BAN = 9;     //int
    public static final int VALUE_CHINA_BAN = 1;
    public static final short KEY_INT_ATTR_IS_SOUND_FIRST_POST = 10;   //1
    public static final short KEY_INT_ATTR_IS_DUET_ORIGINAL_POST = 11; // 1

    public static final short KEY_STR_EVENT_MAIN_TITLE = 2; //string
    public static final short KEY_STR_EVENT_VICE_TITLE = 3; // string
    public static final short KEY_STR_EVENT_TAG_INFO = 10;
    public static final short KEY_STR_ATTR_MUSIC_ID_NAME = 11;
    public static final short KEY_STR_ATTR_WATER_URL = 12; // string

    public static final short KEY_STR_ATTR_MEDAL = 13;
    public static final short KEY_STR_ATTR_VIDEO_COUNTRY = 15;       // String
    public static final short KEY_STR_ATTR_VIDEO_COUNTRY_FLAG = 16;  // String
    public static final short KEY_STR_ATTR_VIDEO_AT_INFO = 17;   // string
    public static final short KEY_STR_ATTR_VIDEO_LABEL_INFO = 18;  // string
    public static final short KEY_STR_ATTR_ACQUAINT_INFO = 19;       // String
    public static final short KEY_STR_ATTR_EVENT_OWNER_NAME = 20;
    public static final short STR_ATTR_SOUND_ID_INFO = 21; //声音id
    public static final short STR_ATTR_LIVE_INFO = 22; //string
    public static final short STR_ATTR_COVER_TEXT = 23;

    private static final short KEY_INT_ATTR_NEED_HIDE_POST_TIME = 12; //1
    public static final short KEY_INT_ATTR_VIDEO_SAVES = 13;
    public static final short KEY_STR_ATTR_DUET_TOPIC_INFO = 24;

    public static final short KEY_STR_HOT_COMENT = 25;

    public static final short KEY_TOPIC_COVER_PLAN_B = 26;

    public static final short KEY_INT_POST_TYPE = 14;

    /**
     * Return values of getPostIsRecommend, which returns 0 when no recognised value is present.
     */
    public static final int TYPE_RECOMMENDED_OFFICIAL = 1;
    public static final int TYPE_RECOMMENDED_FACEBOOK = 2;
    public static final int TYPE_RECOMMENDED_CONTACT = 3;
    /**
     * getPostType returns the raw stored integer and defaults to 0, the same value as
     * POST_TYPE_UNKNOWN.
     */
    public static final byte POST_TYPE_UNKNOWN = 0;
    public static final byte POST_TYPE_VIDEO = 1;
    public static final byte POST_TYPE_PICTURE = 2;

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
        // Reads in a fixed wire order: the id as a long, five ints, three strings, width and
        // height, then the string map and finally the integer map. Reordering any read shifts
        // every later field.
        this.post_id = in.getLong();
        this.poster_uid = in.getInt();
        this.post_time = in.getInt();
        this.like_count = in.getInt();
        this.comment_count = in.getInt();
        this.play_count = in.getInt();
        this.msg_text = ProtoSerializer.unMarshallString(in);
        this.video_url = ProtoSerializer.unMarshallString(in);
        this.cover_url = ProtoSerializer.unMarshallString(in);
        this.video_width = in.getInt();
        this.video_height = in.getInt();
        ProtoSerializer.readMap(in, mapStrAttr, Short.class, String.class);
        ProtoSerializer.readMap(in, mapIntAttr, Short.class, Integer.class);
        LogDelegate.debug("SimpleVideoPost", "mapIntAttr = " + mapIntAttr.toString());
    }

    public long getLikeIdByGetter() {
        // The like id is split across two 32-bit int attributes, the high and the low half.
        Integer likeHigh = mapIntAttr.get(KEY_LIKE_ID_HIGH);
        Integer likeLow = mapIntAttr.get(KEY_LIKE_ID_LOW);
        if (likeHigh != null && likeLow != null) {
            try {
                // The low half is masked so its sign does not spread into the high bits. With high
                // 1 and low -1, the result is (1 << 32) | 0xFFFFFFFF = 8589934591. Without the
                // mask, -1 would widen to all ones and the OR would yield -1.
                return (((long) likeHigh) << 32) | (0x00000000ffffffffL & (long) ((int) likeLow));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Returned when either half is missing.
        return 0;
    }

    /**
     * Returns 0 both when the map is empty and when the status key is missing.
     */
    public int getCheckStatus() {
        int status = 0;
        if (mapIntAttr.size() <= 0) {
            return status;
        }

        Integer statusinte = mapIntAttr.get(KEY_CHECK_STATUS);
        if (statusinte == null) {
            return status;
        } else {
            status = statusinte.intValue();
        }
        return status;
    }

    /**
     * Returns null when the string map is empty or has no avatar entry.
     */
    public String getPosterSmallAvatar() {
        if (mapStrAttr.size() > 0) {
            return mapStrAttr.get(KEY_STR_POSTER_AVATAR);
        } else {
            return null;
        }
    }

    public String getPosterNickname() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey(KEY_STR_ATTR_EVENT_OWNER_NAME)) {
            return mapStrAttr.get(KEY_STR_ATTR_EVENT_OWNER_NAME);
        }
        return null;
    }

    /**
     * Compares the stored text with three fixed strings through TextUtils.equals, which tolerates
     * null. For example, a stored "contact" returns TYPE_RECOMMENDED_CONTACT (3). A missing key, a
     * null value or any other text returns 0.
     */
    public int getPostIsRecommend() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey(KEY_STR_POST_RECOMMEND)) {
            String key = mapStrAttr.get(KEY_STR_POST_RECOMMEND);
            if (TextUtils.equals(key, "bigo")) {
                return TYPE_RECOMMENDED_OFFICIAL;
            } else if (TextUtils.equals(key, "facebook")) {
                return TYPE_RECOMMENDED_FACEBOOK;
            } else if (TextUtils.equals(key, "contact")) {
                return TYPE_RECOMMENDED_CONTACT;
            }
        }
        return 0;
    }

    public String getPosterOrginName() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey(KEY_STR_POSTER_ORGIN_NAME)) {
            return mapStrAttr.get(KEY_STR_POSTER_ORGIN_NAME);
        } else {
            return null;
        }
    }

    /**
     * Unlike most getters here, returns an empty string rather than null when no cover text is
     * stored.
     */
    public String getCoverText() {
        if (mapStrAttr != null && !mapStrAttr.isEmpty() && mapStrAttr.containsKey(STR_ATTR_COVER_TEXT)) {
            return mapStrAttr.get(STR_ATTR_COVER_TEXT);
        }
        return "";
    }

    /**
     * Hands the whole string map to PostEventInfo, which builds the result from it.
     */
    public Map<String, PostEventInfo> getPostEventInfo() {
        return PostEventInfo.getPostEventInfo(mapStrAttr, null);
    }

    public String getVideoCountry() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey(KEY_STR_ATTR_VIDEO_COUNTRY)) {
            return mapStrAttr.get(KEY_STR_ATTR_VIDEO_COUNTRY);

        } else {
            return null;
        }
    }

    public String getVideoCountryFlag() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey(KEY_STR_ATTR_VIDEO_COUNTRY_FLAG)) {
            return mapStrAttr.get(KEY_STR_ATTR_VIDEO_COUNTRY_FLAG);

        } else {
            return null;
        }
    }

    /**
     * Returns 0 when the key is missing or maps to a null value.
     */
    public int getSharesCount() {
        int shares = 0;
        if (mapIntAttr.size() > 0 && mapIntAttr.containsKey(KEY_INT_ATTR_VIDEO_SHARES)) {
            Integer shares_div = mapIntAttr.get(KEY_INT_ATTR_VIDEO_SHARES);
            shares = shares_div == null ? 0 : shares_div.intValue();

        }
        return shares;
    }

    public int getEventPostsCount() {
        int eventPostsCount = 0;
        if (mapIntAttr.size() > 0 && mapIntAttr.containsKey(KEY_INT_ATTR_EVENT_POST_CNT)) {
            Integer count = mapIntAttr.get(KEY_INT_ATTR_EVENT_POST_CNT);
            eventPostsCount = count == null ? 0 : count;

        }
        return eventPostsCount;
    }

    public int getEventFansCount() {
        int eventFansCount = 0;
        if (mapIntAttr.size() > 0 && mapIntAttr.containsKey(KEY_INT_ATTR_EVENT_FANS_CNT)) {
            Integer count = mapIntAttr.get(KEY_INT_ATTR_EVENT_FANS_CNT);
            eventFansCount = count == null ? 0 : count;

        }
        return eventFansCount;
    }

    /**
     * Parses the stored string through AtInfo.toAtInfo and returns null when the key is absent.
     */
    public List<AtInfo> getAtInfo() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey(KEY_STR_ATTR_VIDEO_AT_INFO)) {
            return AtInfo.toAtInfo(mapStrAttr.get(KEY_STR_ATTR_VIDEO_AT_INFO));
        }
        return null;
    }

    /**
     * Converts the stored string through UserRelationType.toUserRelationType and returns null when
     * the key is absent.
     */
    public UserRelationType getUserRelationType() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey(KEY_STR_ATTR_ACQUAINT_INFO)) {
            return UserRelationType.toUserRelationType(mapStrAttr.get(KEY_STR_ATTR_ACQUAINT_INFO));
        }
        return null;
    }

    public String getEventOwnerName() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey(KEY_STR_ATTR_EVENT_OWNER_NAME)) {
            return mapStrAttr.get(KEY_STR_ATTR_EVENT_OWNER_NAME);
        }

        return null;
    }

    public boolean isSoundFirstPost() {
        if (mapIntAttr.size() > 0 && mapIntAttr.containsKey(KEY_INT_ATTR_IS_SOUND_FIRST_POST)) {
            return mapIntAttr.get(KEY_INT_ATTR_IS_SOUND_FIRST_POST).equals(1) ? true : false;
        }
        return false;
    }

    public boolean isDuetOriginalPost() {
        if (mapIntAttr.size() > 0 && mapIntAttr.containsKey(KEY_INT_ATTR_IS_DUET_ORIGINAL_POST)) {
            return mapIntAttr.get(KEY_INT_ATTR_IS_DUET_ORIGINAL_POST).equals(1) ? true : false;
        }
        return false;
    }

    public String getMusicInfo() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey(KEY_STR_ATTR_MUSIC_ID_NAME)) {
            return mapStrAttr.get(KEY_STR_ATTR_MUSIC_ID_NAME);
        }
        return null;
    }

    public String getSoundInfo() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey(STR_ATTR_SOUND_ID_INFO)) {
            return mapStrAttr.get(STR_ATTR_SOUND_ID_INFO);
        }
        return null;
    }

    public String getDuetInfo() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey(KEY_STR_ATTR_DUET_TOPIC_INFO)) {
            return mapStrAttr.get(KEY_STR_ATTR_DUET_TOPIC_INFO);
        }
        return null;
    }

    /**
     * Only a stored value of exactly 1 means hide. A missing key, a null value or any other number
     * returns false.
     */
    public final boolean needHideFollowPostTime() {
        boolean isNeedHide = false;

        if (mapIntAttr.size() > 0 && mapIntAttr.containsKey(KEY_INT_ATTR_NEED_HIDE_POST_TIME)) {
            Integer showTimeTag = mapIntAttr.get(KEY_INT_ATTR_NEED_HIDE_POST_TIME);
            isNeedHide = showTimeTag != null && showTimeTag.intValue() == 1;
        }

        return isNeedHide;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Layout is the scalars in declaration order, then each map as a count followed by key and
     * value pairs. Keys are short, so they are widened to int here and narrowed back in
     * readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(post_id);
        dest.writeInt(poster_uid);
        dest.writeInt(post_time);
        dest.writeInt(like_count);
        dest.writeInt(comment_count);
        dest.writeInt(play_count);
        dest.writeString(msg_text);
        dest.writeString(video_url);
        dest.writeString(cover_url);
        dest.writeInt(video_width);
        dest.writeInt(video_height);

        dest.writeInt(mapStrAttr.size());
        for (Map.Entry<Short, String> entry : mapStrAttr.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeString(entry.getValue());
        }

        dest.writeInt(mapIntAttr.size());
        for (Map.Entry<Short, Integer> entry : mapIntAttr.entrySet()) {
            dest.writeInt(entry.getKey());
            dest.writeInt(entry.getValue());
        }

    }

    public static final Creator<SimpleVideoPost> CREATOR = new SimpleVideoPostCreator();

    /**
     * Mirrors writeToParcel field for field. Entries are put into the current maps without
     * clearing them, so entries already there under other keys remain.
     */
    public void readFromParcel(Parcel source) {
        post_id = source.readLong();
        poster_uid = source.readInt();
        post_time = source.readInt();
        like_count = source.readInt();
        comment_count = source.readInt();
        play_count = source.readInt();
        msg_text = source.readString();
        video_url = source.readString();
        cover_url = source.readString();
        video_width = source.readInt();
        video_height = source.readInt();

        int strSize = source.readInt();
        for (int i = 0; i < strSize; i++) {
            // Narrows each key back to short, so lookups with the short KEY_* constants match
            // after boxing.
            mapStrAttr.put((short) source.readInt(), source.readString());
        }

        int intSize = source.readInt();
        for (int j = 0; j < intSize; j++) {
            mapIntAttr.put((short) source.readInt(), source.readInt());
        }
    }

    @Override
    public String toString() {
        // The uid is masked to print as unsigned; for example, poster_uid -1 prints as 4294967295.
        return "SimpleVideoPost post_id: " + post_id
                + ",uid:" + (0x00000000FFFFFFFFL & poster_uid)
                + ",time:" + post_time
                + ",like:" + like_count + ",comment:" + comment_count
                + ",play:" + play_count + ",likeId:" + getLikeIdByGetter() + "mapStrAttr = " + mapStrAttr.toString() + "mapIntAttr = " + mapIntAttr.toString();
    }

    public long post_id;
    public int poster_uid;
    public int post_time;
    public int like_count;
    public int comment_count;
    public int play_count;

    public String msg_text;
    public String video_url;
    public String cover_url;

    public int video_width;
    public int video_height;

    /**
     * Both maps start non-null, so the getters can call size() and containsKey() without a null
     * check.
     */
    public HashMap<Short, String> mapStrAttr = new HashMap<>();
    public HashMap<Short, Integer> mapIntAttr = new HashMap<>();

    public JSONObject marshallJson() {
        throw new UnsupportedOperationException();
    }

    /**
     * Each field is overwritten only when its key is present and not null. Absent keys leave
     * earlier values unchanged, so this can layer JSON onto an object that already holds data.
     */
    @Override
    public void unMarshallJson(JSONObject json) throws JSONException {

        if (!json.isNull("comment_count")) {
            this.comment_count = JsonHelper.getInt(json, "comment_count");
        }
        if (!json.isNull("like_count")) {
            this.like_count = JsonHelper.getInt(json, "like_count");
        }
        if (!json.isNull("post_time")) {
            this.post_time = JsonHelper.getInt(json, "post_time");
        }
        if (!json.isNull("poster_uid")) {
            this.poster_uid = JsonHelper.getInt(json, "poster_uid");
        }
        if (!json.isNull("post_id")) {
            // Passes 0L as the fallback for post_id.
            this.post_id = JsonHelper.getLong(json, "post_id", 0L);
        }
        if (!json.isNull("play_count")) {
            this.play_count = JsonHelper.getInt(json, "play_count");
        }
        if (!json.isNull("msg_text")) {
            this.msg_text = json.getString("msg_text");
        }
        if (!json.isNull("video_url")) {
            this.video_url = json.getString("video_url");
        }
        if (!json.isNull("cover_url")) {
            this.cover_url = json.getString("cover_url");
        }


        if(!json.isNull("video_width")){
            this.video_width =  JsonHelper.getInt(json,"video_width");
        }

        if(!json.isNull("video_height")){
            this.video_height =  JsonHelper.getInt(json,"video_height");
        }

        // Map entries are parsed from JSON into the existing maps with short keys, matching the
        // types used by the binary reader.
        if (!json.isNull("mapIntAttr")) {
            JsonHelper.getMap(json, "mapIntAttr", mapIntAttr, Short.class, Integer.class);
        }
        if (!json.isNull("mapStrAttr")) {
            JsonHelper.getMap(json, "mapStrAttr", mapStrAttr, Short.class, String.class);
        }

        LogDelegate.debug("SimpleVideoPost", "JSONObject = " + json.toString());
        LogDelegate.debug("SimpleVideoPost", "mapStrAttr = " + mapStrAttr.toString());
        LogDelegate.debug("SimpleVideoPost", "mapIntAttr = " + mapIntAttr.toString());
    }

    public String getHotCommentStr() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey(KEY_STR_HOT_COMENT)) {
            return mapStrAttr.get(KEY_STR_HOT_COMENT);
        }

        return null;
    }

    /**
     * Returns the alternate cover stored under KEY_TOPIC_COVER_PLAN_B, or null when it is absent.
     */
    public String getV2CoverUrl() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey(KEY_TOPIC_COVER_PLAN_B)) {
            return mapStrAttr.get(KEY_TOPIC_COVER_PLAN_B);
        }
        return null;
    }

    /**
     * Returns 0 when the type key is missing or holds null.
     */
    public int getPostType() {
        int type = 0;
        if (mapIntAttr.size() > 0 && mapIntAttr.containsKey(KEY_INT_POST_TYPE)) {
            Integer count = mapIntAttr.get(KEY_INT_POST_TYPE);
            type = count == null ? 0 : count;

        }
        return type;
    }

    /**
     * Returns 0 when the save count key is missing or holds null.
     */
    public int getSaveCount() {
        if (mapIntAttr.size() > 0 && mapIntAttr.containsKey(KEY_INT_ATTR_VIDEO_SAVES)) {
            Integer shares_div = mapIntAttr.get(KEY_INT_ATTR_VIDEO_SAVES);
            if (shares_div != null) {
                return shares_div.intValue();
            }


        }
        return 0;
    }
}
