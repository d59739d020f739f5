/*
 * Models one post as a data object, filled from one of three inputs: a binary protocol buffer
 * (unmarshall), a JSON object (unMarshallJson) or an Android Parcel (readFromParcel).
 * writeToParcel writes the Parcel form that readFromParcel reads back. Much of the post's detail
 * lives in two short-keyed attribute maps, mapStrAttr and mapIntAttr, and most accessors here read
 * one key from them, often parsing its value as JSON and falling back to a default when the key is
 * absent or unparsable. Each fill path ends by calling checkIfHasWebpCover, which derives
 * animated_cover_url from video_url. The count fields saveCount, sharesCount, eventPostsCount and
 * eventFansCount are copied out of mapIntAttr only when their setter methods are called after
 * filling.
 */
package com.eldatia.share.proto;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.eldatia.share.proto.model.AtInfo;
import com.eldatia.share.proto.model.PostEventInfo;
import com.eldatia.share.proto.model.VideoComment;
import com.eldatia.share.proto.model.VideoLike;
import com.eldatia.share.proto.networkclient.JsonHelper;
import com.eldatia.share.proto.networkclient.JsonUnmarshallable;
import com.eldatia.share.proto.user.UserRelationType;
import com.eldatia.share.utils.ImageUrlUtils;
import com.eldatia.share.utils.WebpUrlUtils;
import com.eldatia.share.utils.storage.UserSession;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.log.Logger;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoSerializer;

/**
 * Can be read from the binary protocol but not written to it: size and marshall both throw
 * UnsupportedOperationException.
 */
public class VideoPost implements Parcelable, JsonUnmarshallable, Marshallable {
    public static final String SUB_MP4 = ".mp4";
    public static final String SUB_WEBP = "_5.webp";
    public static final Parcelable.Creator<VideoPost> CREATOR = new VideoPostCreator();
    /**
     * Follow-type values are kept in mapIntAttr under key 6 and moved between states by
     * followPoster and unfollowPoster.
     */
    public static final int FOLLOW_TYPE_I_FOLLOW = 0;
    public static final int FOLLOW_TYPE_BOTH_FOLLOW = 1;
    public static final int FOLLOW_TYPE_YOU_FOLLOW = 2;
    public static final int FOLLOW_TYPE_NO_FOLLOW = 3;
    /**
     * Moderation values compared against check_status; allowToPlay and isPrivate branch on subsets
     * of them.
     */
    public static final int CHECK_STATUS_TODO = 0;
    public static final int CHECK_STATUS_PASS = 1;
    public static final int CHECK_STATUS_NOT_PASS = 2;
    public static final int CHECK_STATUS_REJECT = 3;
    public static final int CHECK_STATUS_LET_DOWN = 4;
    public static final int CHECK_STATUS_DELETE = 5;
    public static final int CHECK_STATUS_PRIVATE_WAITING_CHECK = 10;
    public static final int CHECK_STATUS_PRIVATE_CHECKED_PASS = 11;
    public static final int CHECK_STATUS_PRIVATE_CHECKED_NOT_PASS = 12;
    public static final int CHECK_STATUS_COPYRIGHT_PIRACY = 13; //版权侵权
    private static final String KEY_DURATION = "dur";
    private static final String TAG = "ViewPost";
    /**
     * Zero is treated as "no id" by getId and getItemId, which then derive an id from other
     * fields.
     */
    public long post_id;
    public int poster_uid;
    public String nick_name;
    public int post_time;
    public byte post_type;
    public int like_count;
    public int comment_count;
    public int play_count;
    /**
     * Any non-zero value makes isLikedByCurrentUser return true.
     */
    public long likeIdByGetter;
    public String msg_text;
    public String video_url;
    public String video_water_url;
    public int video_width;
    public int video_height;
    public String option_data;
    /**
     * The first entry is what getCoverUrl returns and is one of the fallbacks getId and getItemId
     * hash.
     */
    public List<String> urls = new ArrayList<>();
    public List<VideoComment> comments = new ArrayList<>();
    public List<VideoLike> likes = new ArrayList<>();
    public int eventPostsCount;
    public int eventFansCount;
    /**
     * Short-keyed string attributes. Several values are JSON text that accessors parse on every
     * call, for example key 11 (music_id, music_name, thumbnail_pic) and key 21 (sound_id, avatar,
     * owner_name, sound_name).
     */
    public HashMap<Short, String> mapStrAttr = new HashMap<>();
    /**
     * Short-keyed integer attributes. The count setters and getFollowType read them, and
     * setFollowType writes key 6.
     */
    public HashMap<Short, Integer> mapIntAttr = new HashMap<>();
    public byte check_status;
    public List<AtInfo> atInfos;
    /**
     * Guards checkIfHasWebpCover so animated_cover_url is derived at most once while the flag
     * stays true.
     */
    public boolean hasWebpCover = false;
    public String animated_cover_url;
    /**
     * Lazily built by getPostEventInfo. Once it is non-null, later calls return this cached map
     * without re-reading mapStrAttr.
     */
    @Nullable
    public Map<String, PostEventInfo> eventInfo;
    public String resizeCoverUrl;
    /**
     * Plain copies of mapIntAttr values that setSaveCount and setSharesCount fill in; they are
     * also carried through the Parcel.
     */
    public int saveCount;
    public int sharesCount;
    public VideoPost() {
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
     * Reads fields in a fixed wire order, so the sequence of reads must match the sender's layout
     * exactly. video_water_url is not read here and keeps its current value.
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        post_id = in.getLong();
        poster_uid = in.getInt();
        nick_name = ProtoSerializer.unMarshallString(in);
        post_time = in.getInt();
        post_type = in.get();
        like_count = in.getInt();
        comment_count = in.getInt();
        play_count = in.getInt();
        likeIdByGetter = in.getLong();
        msg_text = ProtoSerializer.unMarshallString(in);
        video_url = ProtoSerializer.unMarshallString(in);
        video_width = in.getInt();
        video_height = in.getInt();
        option_data = ProtoSerializer.unMarshallString(in);
        // The three lists and two maps are filled in place, so they must already be non-null. The
        // field initialisers guarantee this for a fresh instance.
        ProtoSerializer.unmarshallCollection(in, urls, String.class);
        ProtoSerializer.unmarshallCollection(in, comments, VideoComment.class);
        ProtoSerializer.unmarshallCollection(in, likes, VideoLike.class);
        ProtoSerializer.readMap(in, mapStrAttr, Short.class,
            String.class);
        ProtoSerializer.readMap(in, mapIntAttr, Short.class, Integer.class);
        check_status = in.get();
        // Runs last because it depends on video_url having been read.
        checkIfHasWebpCover(video_url);
    }

    /**
     * Does nothing when the URL is empty or a cover was already derived. The flag is set only if
     * WebpUrlUtils returns a non-empty URL, so a failed conversion is retried on the next call.
     */
    private void checkIfHasWebpCover(String gifUrl) {
        if (!TextUtils.isEmpty(gifUrl) && !hasWebpCover) {
            String animatedCoverUrl = WebpUrlUtils.toWebpThumbnailUrl(gifUrl);
            if (!TextUtils.isEmpty(animatedCoverUrl)) {
                animated_cover_url = animatedCoverUrl;
                hasWebpCover = true;
            }
        }
    }

    /**
     * Returns the URL stored under key 0 (the key setPosterSmallAvatar writes), resized to a width
     * of 96. Returns null when the map is empty or has no such key, and returns an empty value
     * unchanged.
     */
    public String getPosterSmallAvatar() {
        String avatarUrl = null;
        if (mapStrAttr.size() > 0) {
            avatarUrl = mapStrAttr.get((short) 0);
            if (!TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = ImageUrlUtils.resizeUrlToWidth(avatarUrl, 2 * 48);
            }
        }
        return avatarUrl;
    }

    /**
     * Checks the byte passed in, not the field, and is true only for statuses 10, 11 and 12.
     */
    public boolean isPrivate(byte check_status) {
        return check_status == CHECK_STATUS_PRIVATE_WAITING_CHECK || check_status == CHECK_STATUS_PRIVATE_CHECKED_PASS
            || check_status == CHECK_STATUS_PRIVATE_CHECKED_NOT_PASS;
    }

    public boolean isVideo() {
        return post_type == 1;
    }

    /**
     * Parses key 11 as JSON and returns its music_id, or 0 when the key is missing, the JSON is
     * invalid or music_id is absent.
     */
    public int getPosterMusicId() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 11)) {
            String music_data_json = mapStrAttr.get((short) 11);
            try {
                JSONObject jsonObject = new JSONObject(music_data_json);
                return jsonObject.optInt("music_id", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return 0;
    }

    /**
     * sound_id is read as a string and then converted to a long, so both bad JSON and non-numeric
     * text such as "abc" end up returning 0.
     */
    public long getSoundId() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 21)) {
            String music_data_json = mapStrAttr.get((short) 21);
            try {
                JSONObject jsonObject = new JSONObject(music_data_json);
                return Long.valueOf(jsonObject.optString("sound_id", "0"));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }

        }

        return 0;
    }

    /**
     * Returns an empty string, not null, when key 23 is absent.
     */
    public String getCoverText() {
        String text = "";
        if (mapStrAttr != null && !mapStrAttr.isEmpty()) {
            if (mapStrAttr.containsKey((short) 23)) {
                text = mapStrAttr.get((short) 23);
            }
        }
        return text;
    }

    /**
     * These three sound getters all parse key 21 afresh on each call and return an empty string on
     * any miss.
     */
    public String getSoundCover() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 21)) {
            String sound_data_json = mapStrAttr.get((short) 21);
            try {
                JSONObject jsonObject = new JSONObject(sound_data_json);
                return jsonObject.optString("avatar", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return "";
    }

    public String getOriginSoundOwner() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 21)) {
            String sound_data_json = mapStrAttr.get((short) 21);
            try {
                JSONObject jsonObject = new JSONObject(sound_data_json);
                return jsonObject.optString("owner_name", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return "";
    }

    public String getOriginSoundName() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 21)) {
            String music_data_json = mapStrAttr.get((short) 21);
            try {
                JSONObject jsonObject = new JSONObject(music_data_json);
                return jsonObject.optString("sound_name", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return "";
    }

    /**
     * True whenever key 21 yields a non-zero sound_id, so a missing key or unparsable JSON reads
     * as false.
     */
    public boolean isOriginMusic() {
        return getSoundId() != 0;
    }

    /**
     * Expects key 13 to hold a JSON object with a "logo" array of objects, each carrying a "url".
     */
    public List<String> getMedal() {
        List<String> medals = new ArrayList<>();
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 13)) {
            String medalsJson = mapStrAttr.get((short) 13);
            if (!TextUtils.isEmpty(medalsJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(medalsJson);
                    // getJSONArray throws when "logo" is missing, which lands in the catch and
                    // returns an empty list.
                    JSONArray logoArray = jsonObject.getJSONArray("logo");
                    if (logoArray != null) {
                        for (int i = 0; i < logoArray.length(); i++) {
                            JSONObject logoObject = logoArray.getJSONObject(i);
                            // getString throws if an element lacks "url". The loop then stops, but
                            // the medals already collected are still returned.
                            String medal = logoObject.getString("url");
                            if (!TextUtils.isEmpty(medal)) {
                                medals.add(medal);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return medals;
    }

    /**
     * Returns null when key 11 is absent or unparsable, but returns an empty string when the JSON
     * exists without music_name.
     */
    public String getPosterMusicName() {
        String music_name = null;
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 11)) {
            String music_data_json = mapStrAttr.get((short) 11);
            try {
                JSONObject jsonObject = new JSONObject(music_data_json);
                music_name = jsonObject.optString("music_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return music_name;
    }

    /**
     * Only rewrites an existing non-empty key 11. It re-serialises the whole JSON object with
     * thumbnail_pic replaced and never creates the key.
     */
    public void setPosterMusicThumb(String pic_url) {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 11)) {
            String music_data_json = mapStrAttr.get((short) 11);
            if (!TextUtils.isEmpty(music_data_json)) {
                try {
                    JSONObject jsonObject = new JSONObject(music_data_json);
                    jsonObject.put("thumbnail_pic", pic_url);
                    mapStrAttr.put((short) 11, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getPosterMusicThumb() {
        String music_thumb_url = null;
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 11)) {
            String music_data_json = mapStrAttr.get((short) 11);
            try {
                JSONObject jsonObject = new JSONObject(music_data_json);
                music_thumb_url = jsonObject.optString("thumbnail_pic");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return music_thumb_url;
    }

    /**
     * Reads "dur" from the option_data JSON. An empty option_data or parse failure is logged and
     * yields 0, as does a missing "dur".
     */
    public int getDuration() {
        int duration = 0;
        if (TextUtils.isEmpty(option_data)) {
            Logger.error(TAG, "Empty option data");
        } else {
            try {
                JSONObject jOption = new JSONObject(option_data);
                duration = jOption.optInt(KEY_DURATION);
            } catch (JSONException e) {
                Logger.errorWithThrowable(TAG, "Parse option data failed. option_data = " + option_data, e);
            }
        }
        return duration;
    }

    /**
     * Returns key 12 directly. It is separate from the video_water_url field, which only
     * unMarshallJson sets.
     */
    public String getWaterVideoUrl() {
        String video_url = null;
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 12)) {
            video_url = mapStrAttr.get((short) 12);
        }
        return video_url;
    }

    /**
     * Empty input is ignored, so an existing key 0 is never cleared through this setter.
     */
    public void setPosterSmallAvatar(String originalAvatarUrl) {
        if (!TextUtils.isEmpty(originalAvatarUrl)) {
            mapStrAttr.put((short) 0, originalAvatarUrl);
        }
    }

    public void setCoverText(String coverText) {
        if (!TextUtils.isEmpty(coverText)) {
            mapStrAttr.put((short) 23, coverText);
        }
    }

    /**
     * Hands mapStrAttr to PostEventInfo along with null when the map is empty, or an empty map
     * otherwise, and caches whatever comes back.
     */
    public Map<String, PostEventInfo> getPostEventInfo() {
        if (eventInfo == null) {
            eventInfo = PostEventInfo.getPostEventInfo(mapStrAttr, mapStrAttr.isEmpty() ? null : Collections.emptyMap());
        }
        return eventInfo;
    }

    /**
     * The count setters below each copy one mapIntAttr key into a field and reset it to 0 when the
     * key is missing or maps to null.
     */
    public void setSharesCount() {
        if (mapIntAttr.size() > 0 && mapIntAttr.containsKey((short) 5)) {
            Integer count = mapIntAttr.get((short) 5);
            sharesCount = count == null ? 0 : count;
        } else {
            sharesCount = 0;
        }
    }

    public void setSaveCount() {
        if (mapIntAttr.size() > 0 && mapIntAttr.containsKey((short) 13)) {
            Integer count = mapIntAttr.get((short) 13);
            saveCount = count == null ? 0 : count;
        } else {
            saveCount = 0;
        }
    }

    /**
     * Returns null when key 19 is absent; otherwise UserRelationType converts the stored name.
     */
    public UserRelationType getUserRelationType() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 19)) {
            String type_name = mapStrAttr.get((short) 19);
            return UserRelationType.toUserRelationType(type_name);
        }
        return null;
    }

    public long getRoomId(){
        // the current user's own posts never report a live room
        if(poster_uid == UserSession.getUid()) {
            return 0;
        }
        // Key 22 holds JSON with room_id; a missing key, bad JSON or a missing room_id all give 0.
        if(mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 22)) {
            String roomObject = mapStrAttr.get((short) 22);
            try {
                JSONObject jsonObject = new JSONObject(roomObject);
                return JsonHelper.getLong(jsonObject, "room_id", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
    /**
     * Only a positive room id counts, so it is always false for the current user's own posts.
     */
    public boolean isPosterLiving(){
        return getRoomId()>0;
    }

    public void setEventPostsCount() {
        if (mapIntAttr.size() > 0 && mapIntAttr.containsKey((short) 7)) {
            Integer count = mapIntAttr.get((short) 7);
            eventPostsCount = count == null ? 0 : count;
        } else {
            eventPostsCount = 0;
        }
    }

    public void setEventFansCount() {
        if (mapIntAttr.size() > 0 && mapIntAttr.containsKey((short) 8)) {
            Integer count = mapIntAttr.get((short) 8);
            eventFansCount = count == null ? 0 : count;
        } else {
            eventFansCount = 0;
        }
    }

    public String getCountry() {
        String country = null;
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 15)) {
            country = mapStrAttr.get((short) 15);
        }
        return country;
    }

    public String getCountryFlag() {
        String country_flag = null;
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 16)) {
            country_flag = mapStrAttr.get((short) 16);
        }
        return country_flag;
    }

    /**
     * Builds a fresh list from key 17 on each call; the atInfos field is not read or updated here.
     */
    public List<AtInfo> getAtInfo() {
        List<AtInfo> atInfos = null;
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 17)) {
            String at_json = mapStrAttr.get((short) 17);
            atInfos = AtInfo.toAtInfo(at_json);
        }
        return atInfos;
    }

    /**
     * Defaults to an empty string rather than null when key 18 is missing.
     */
    public String getLabel() {
        String label = "";
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 18)) {
            label = mapStrAttr.get((short) 18);
        }
        return label;
    }

    /**
     * True only when key 9 holds exactly 1; any other stored integer reads as false.
     */
    public boolean isChinaBan() {
        boolean chindban = false;
        if (mapIntAttr.size() > 0 && mapIntAttr.containsKey((short) 9)) {
            chindban = mapIntAttr.get((short) 9).equals(1);
        }
        return chindban;
    }

    public String getDuetTopicInfo() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 24)) {
            return mapStrAttr.get((short) 24);
        }
        return null;
    }

    /**
     * Parses key 24 as JSON and converts its duetV2_id string to a long. An empty id, bad JSON or
     * non-numeric text returns 0.
     */
    public long getDuetOriPostId() {
        if (mapStrAttr.size() > 0 && mapStrAttr.containsKey((short) 24)) {
            String duetInfo = mapStrAttr.get((short) 24);
            if(!TextUtils.isEmpty(duetInfo)) {
                try {
                    JSONObject object = new JSONObject(duetInfo);
                    String oriId = object.optString("duetV2_id");
                    if(!TextUtils.isEmpty(oriId)) {
                        return Long.parseLong(oriId);
                    }
                }catch (JSONException | NumberFormatException e){
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in readFromParcel, so any field added, removed or
     * moved must change both methods together. Fields not written, such as video_water_url,
     * atInfos and the event counts, come back with their default values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.post_id);
        dest.writeInt(this.poster_uid);
        dest.writeString(this.nick_name);
        dest.writeInt(this.post_time);
        dest.writeByte(this.post_type);
        dest.writeInt(this.like_count);
        dest.writeInt(this.comment_count);
        dest.writeInt(this.play_count);
        dest.writeLong(this.likeIdByGetter);
        dest.writeString(this.msg_text);
        dest.writeString(this.video_url);
        dest.writeInt(this.video_width);
        dest.writeInt(this.video_height);
        dest.writeString(this.option_data);
        // Each collection is written as a count followed by that many entries, which is how
        // readFromParcel knows how many to read.
        dest.writeInt(this.urls.size());
        for (String url : this.urls) {
            dest.writeString(url);
        }
        dest.writeInt(this.comments.size());
        for (VideoComment comment : this.comments) {
            dest.writeParcelable(comment, 0);
        }
        dest.writeInt(this.likes.size());
        for (VideoLike like : this.likes) {
            dest.writeParcelable(like, 0);
        }
        dest.writeInt(this.mapStrAttr.size());
        Iterator<Map.Entry<Short, String>> itStr = mapStrAttr.entrySet().iterator();
        while (itStr.hasNext()) {
            Map.Entry<Short, String> ent = itStr.next();
            // Short keys are widened to int for writing and cast back to short on reading.
            dest.writeInt(ent.getKey());
            dest.writeString(ent.getValue());
        }
        dest.writeInt(this.mapIntAttr.size());
        Iterator<Map.Entry<Short, Integer>> itInt = mapIntAttr.entrySet().iterator();
        while (itInt.hasNext()) {
            Map.Entry<Short, Integer> ent = itInt.next();
            dest.writeInt(ent.getKey());
            dest.writeInt(ent.getValue());
        }
        dest.writeByte(check_status);
        dest.writeByte(hasWebpCover ? (byte) 1 : (byte) 0);
        dest.writeString(resizeCoverUrl);
        dest.writeInt(saveCount);
        dest.writeInt(sharesCount);
    }

    /**
     * Adds entries to the existing lists and maps without clearing them, so it is meant for a
     * freshly constructed instance.
     */
    public void readFromParcel(Parcel source) {
        this.post_id = source.readLong();
        this.poster_uid = source.readInt();
        this.nick_name = source.readString();
        this.post_time = source.readInt();
        this.post_type = source.readByte();
        this.like_count = source.readInt();
        this.comment_count = source.readInt();
        this.play_count = source.readInt();
        this.likeIdByGetter = source.readLong();
        this.msg_text = source.readString();
        this.video_url = source.readString();
        this.video_width = source.readInt();
        this.video_height = source.readInt();
        this.option_data = source.readString();
        int len = source.readInt();
        for (int i = 0; i < len; ++i) {
            this.urls.add(source.readString());
        }
        len = source.readInt();
        for (int i = 0; i < len; ++i) {
            this.comments.add((VideoComment) source.readParcelable(VideoComment.class.getClassLoader()));
        }
        len = source.readInt();
        for (int i = 0; i < len; ++i) {
            this.likes.add((VideoLike) source.readParcelable(VideoLike.class.getClassLoader()));
        }
        len = source.readInt();
        for (int i = 0; i < len; ++i) {
            this.mapStrAttr.put((short) source.readInt(), source.readString());
        }
        len = source.readInt();
        for (int i = 0; i < len; ++i) {
            this.mapIntAttr.put((short) source.readInt(), source.readInt());
        }
        check_status = source.readByte();
        // The parcelled flag is read and cleared so checkIfHasWebpCover recomputes
        // animated_cover_url, which is not parcelled.
        source.readByte();
        this.hasWebpCover = false;
        this.resizeCoverUrl = source.readString();
        // Must run after video_url and the cleared flag are set so the animated cover is rebuilt
        // from the parcelled URL.
        checkIfHasWebpCover(video_url);
        this.saveCount = source.readInt();
        this.sharesCount = source.readInt();
    }

    /**
     * Like getId, but treats -1 as well as 0 as "no id", and returns fakeId instead of 0 when
     * nothing is usable. It prefers post_id, then a post_time-based value, then hashes of
     * video_url, the first image URL or option_data in that order.
     */
    public long getItemId(long fakeId, boolean fixedFakeId){
        // falls back to fakeId when the post has nothing to derive an id from
        long id = fakeId;
        if(post_id != 0 && post_id != -1){
            id = post_id;
        }else {
            if(post_time == 0 || post_time == -1){
                if(TextUtils.isEmpty(video_url)){
                    String firstImageUrl = urls.isEmpty()?null:urls.get(0);
                    if(TextUtils.isEmpty(firstImageUrl)){
                        if(!TextUtils.isEmpty(option_data)){
                            id = option_data.hashCode();
                        }
                    }else {
                        id = firstImageUrl.hashCode();
                    }
                }else {
                    id = video_url.hashCode();
                }
            }else {
                if(fixedFakeId){
                    id = post_time;
                }else {
                    // Computed in int arithmetic before widening, so large values wrap. For
                    // example, poster_uid 5 with post_time 100 gives 5 + 3100 = 3105.
                    id = poster_uid + post_time * 31;
                }
            }
        }
        return id;
    }

    /**
     * Picks the same fallback chain as getItemId, but only 0 counts as missing, and the result is
     * 0 when every source is empty.
     */
    public long getId(boolean fixedFakeId) {
        long id = 0;
        if (post_id == 0) {
            if (post_time == 0) {
                if (TextUtils.isEmpty(video_url)) {
                    String firstImageUrl = urls.isEmpty() ? null : urls.get(0);
                    if (TextUtils.isEmpty(firstImageUrl)) {
                        if (!TextUtils.isEmpty(option_data)) {
                            id = option_data.hashCode();
                        }
                    } else {
                        id = firstImageUrl.hashCode();
                    }
                } else {
                    id = video_url.hashCode();
                }
            }else{
                if(fixedFakeId){
                    id = post_time;
                }else {
                    id = poster_uid + post_time * 31;
                }
            }

        } else {
            id = post_id;
        }
        return id;
    }

    public boolean isLikedByCurrentUser() {
        return likeIdByGetter != 0;
    }

    @Override
    public String toString() {
        return "VideoPost{" +
            "poster_uid=" + (poster_uid & 0xFFFFFFFFL) +
            ", nick_name=" + nick_name +
            ", post_time=" + post_time +
            ", post_type=" + post_type +
            ", like_count=" + like_count +
            ", comment_count=" + comment_count +
            ", play_count=" + play_count +
            ", likeIdByGetter=" + likeIdByGetter +
            ", video_url=" + video_url +
            ",video_water_url=" + video_water_url +
            ", video_width=" + video_width +
            ", video_height=" + video_height +
            ", option_data=" + option_data +
            ", check_status=" + check_status +
            '}';
    }

    /**
     * Key 9 set to 1 blocks play first. After that, only statuses 2, 3 and 4 block it, so private
     * statuses 10 to 12 and unknown values such as 7 are playable.
     */
    public boolean allowToPlay() {
        if (isChinaBan()) {
            return false;
        }
        switch (check_status) {
            case CHECK_STATUS_NOT_PASS:
            case CHECK_STATUS_REJECT:
            case CHECK_STATUS_LET_DOWN:
                return false;
        }
        return true;
    }

    public JSONObject marshallJson() throws JSONException {
        throw new UnsupportedOperationException();
    }

    /**
     * Each field is assigned only when its key is present and not JSON null, so absent keys leave
     * earlier values in place.
     */
    @Override
    public void unMarshallJson(JSONObject json) throws JSONException {
        if (!json.isNull("post_id")) {
            post_id = JsonHelper.getLong(json, "post_id", 0);
        }
        if (!json.isNull("poster_uid")) {
            poster_uid = json.optInt("poster_uid");
        }

        if (!json.isNull("nick_name")) {
            nick_name = json.optString("nick_name");
        }
        if (!json.isNull("post_time")) {
            post_time = json.optInt("post_time");
        }
        if (!json.isNull("post_type")) {
            post_type = (byte) json.optInt("post_type");
        }
        if (!json.isNull("like_count")) {
            like_count = json.optInt("like_count");
        }
        if (!json.isNull("comment_count")) {
            comment_count = json.optInt("comment_count");
        }
        if (!json.isNull("play_count")) {
            play_count = json.optInt("play_count");
        }
        if (!json.isNull("likeIdByGetter")) {
            likeIdByGetter = JsonHelper.getLong(json, "likeIdByGetter", 0);
        }
        if (!json.isNull("msg_text")) {
            msg_text = json.optString("msg_text");
        }
        if (!json.isNull("video_url")) {
            video_url = json.optString("video_url");
        }
        if (!json.isNull("video_water_url")) {
            video_water_url = json.optString("video_water_url");
        }
        if (!json.isNull("video_width")) {
            video_width = json.optInt("video_width");
        }
        if (!json.isNull("video_height")) {
            video_height = json.optInt("video_height");
        }
        if (!json.isNull("option_data")) {
            option_data = json.optString("option_data");
        }
        // Array entries are appended to the existing lists, so parsing into an object that already
        // holds entries adds to them.
        if (!json.isNull("urls")) {
            JSONArray jUrls = json.optJSONArray("urls");
            if (jUrls != null) {
                int len = jUrls.length();
                for (int i = 0; i < len; ++i) {
                    urls.add(jUrls.optString(i));
                }
            }
        }
        if (!json.isNull("comments")) {
            JSONArray jComments = json.optJSONArray("comments");
            if (jComments != null) {
                int len = jComments.length();
                for (int i = 0; i < len; ++i) {
                    VideoComment one = new VideoComment();
                    // optJSONObject yields null for a non-object element, and that null is handed
                    // straight to the element's own unMarshallJson.
                    one.unMarshallJson(jComments.optJSONObject(i));
                    this.comments.add(one);
                }
            }
        }
        if (!json.isNull("likes")) {
            JSONArray jLikes = json.optJSONArray("likes");
            if (jLikes != null) {
                int len = jLikes.length();
                for (int i = 0; i < len; ++i) {
                    VideoLike one = new VideoLike();
                    one.unMarshallJson(jLikes.optJSONObject(i));
                    this.likes.add(one);
                }
            }
        }
        if (!json.isNull("sharesCount")) {
            sharesCount = json.optInt("sharesCount");
        }
        if (!json.isNull("eventPostsCount")) {
            eventPostsCount = json.optInt("eventPostsCount");
        }
        if (!json.isNull("eventFansCount")) {
            eventFansCount = json.optInt("eventFansCount");
        }
        if (!json.isNull("mapStrAttr")) {
            JsonHelper.getMap(json, "mapStrAttr", mapStrAttr, Short.class, String.class);
        }
        if (!json.isNull("mapIntAttr")) {
            JsonHelper.getMap(json, "mapIntAttr", mapIntAttr, Short.class, Integer.class);
        }
        if (!json.isNull("check_status")) {
            check_status = (byte) json.optInt("check_status");
        }
        // Runs after video_url is settled so the animated cover reflects the final URL.
        checkIfHasWebpCover(video_url);
    }

    public String getCoverUrl() {
        return urls != null && !urls.isEmpty() ? urls.get(0) : null;
    }

    public void setFollowType(byte followType) {
        mapIntAttr.put((short) 6, (int) followType);
    }

    /**
     * Reports FOLLOW_TYPE_NO_FOLLOW when key 6 has never been set.
     */
    public byte getFollowType() {
        if (mapIntAttr.containsKey((short) 6)) {
            return mapIntAttr.get((short) 6).byteValue();
        } else {
            return FOLLOW_TYPE_NO_FOLLOW;
        }
    }

    /**
     * NO_FOLLOW becomes I_FOLLOW and YOU_FOLLOW becomes BOTH_FOLLOW; a post already followed is
     * left unchanged.
     */
    public void followPoster() {
        switch (getFollowType()) {
            case VideoPost.FOLLOW_TYPE_NO_FOLLOW:
                setFollowType((byte) FOLLOW_TYPE_I_FOLLOW);
                break;
            case VideoPost.FOLLOW_TYPE_YOU_FOLLOW:
                setFollowType((byte) FOLLOW_TYPE_BOTH_FOLLOW);
                break;
        }
    }

    /**
     * Mirror of followPoster: I_FOLLOW becomes NO_FOLLOW and BOTH_FOLLOW becomes YOU_FOLLOW; other
     * states stay put.
     */
    public void unfollowPoster() {
        switch (getFollowType()) {
            case VideoPost.FOLLOW_TYPE_I_FOLLOW:
                setFollowType((byte) FOLLOW_TYPE_NO_FOLLOW);
                break;
            case FOLLOW_TYPE_BOTH_FOLLOW:
                setFollowType((byte) FOLLOW_TYPE_YOU_FOLLOW);
                break;
        }
    }

    /**
     * True for the two states that followPoster moves into, I_FOLLOW and BOTH_FOLLOW.
     */
    public boolean hasFollow() {
        byte followType = getFollowType();
        return followType == FOLLOW_TYPE_I_FOLLOW || followType == FOLLOW_TYPE_BOTH_FOLLOW;
    }
}
