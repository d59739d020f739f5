/*
 * Holds one music track's details as a string-keyed map plus an order index. It is filled from the
 * network protocol buffer or from JSON, and passed between Android components as a Parcel. Both
 * unmarshall and unMarshallJson read the index and the map, then rescale the music_time entry
 * through the duration accessors, so the map holds milliseconds after loading. The typed getters
 * parse a string from the map on every call and return a fixed default when the entry is missing
 * or unparsable; setters write the string form back. Identity for equals and hashCode comes from
 * getMusicId.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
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

public class SMusicDetailInfo implements Parcelable, JsonUnmarshallable, Serializable, Marshallable {
    public static final long serialVersionUID = 1;
    public static String KEY_MUSIC_INFO = "KEY_MUSIC_INFO";
    private static final String key_is_favorite = "is_favorite";
    private static final String key_is_topic = "is_topic";
    private static final String key_long_music_version = "long_music_version";
    private static final String key_long_music_url = "long_music_url";
    public static final int MUSIC_OFFLINE = 0;
    private static final String key_music_album_id = "music_album_Id";
    private static final String key_music_id = "music_id";
    private static final String key_music_magic_ids = "music_magic_ids";
    private static final String key_music_name = "music_name";
    private static final String key_music_stat = "music_stat";
    private static final String key_music_status = "music_status";
    private static final String key_music_time = "music_time";
    private static final String key_music_type = "music_type";
    private static final String key_ori_pic = "ori_pic";
    public static final int MUSIC_DEL = 2;
    public static final int MUSIC_ONLINE = 1;
    private static final String key_singer = "singer";
    private static final String key_share_url = "share_url";
    private static final String key_sound_id = "sound_id";
    private static final String key_sound_name = "sound_name";
    private static final String key_sound_uid = "sound_uid";
    private static final String key_sound_url = "sound_url";
    private static final String key_subtitle_url = "subtitle_url";
    private static final String key_thumbnail_pic = "thumbnail_pic";
    private static final String key_time_limit = "time_limit";
    private static final String key_zip_flag = "zip_flag";
    private static final String key_zip_size = "zip_size";
    private static final String key_zip_url = "zip_url";
    private static final String key_zip_version = "zip_version";
    private static final String key_post_count = "post_count";
    private static final String key_owner = "owner";
    public static final Creator<SMusicDetailInfo> CREATOR = new SMusicDetailInfoCreator();
    /**
     * Position of this track in a list, kept outside the map and carried first in both the
     * protocol buffer and the Parcel.
     */
    public int index;
    /**
     * Holds every other attribute as strings under the key_* names plus subtitle_version; nothing
     * parsed is cached, so each typed getter parses again.
     */
    public Map<String, String> mapMusicInfo = new HashMap();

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
        // The int index precedes the map in the buffer, so this read order must stay.
        this.index = in.getInt();
        // After the map is read, the duration is multiplied in place: music_time "30" becomes
        // "30000", and a missing or unparsable value reads as -1 and is stored as "-1000". Calling
        // this twice on one object would scale it twice.
        ProtoSerializer.readMap(in, this.mapMusicInfo, String.class, String.class);
        //sdk里返回的单位为秒，此处调整为毫秒并以此作为内部单位
        setMusicDuration(getMusicDuration() * 1000);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes index, then the map with its duration already in milliseconds; no rescaling
        // happens here, so a reader takes index then map in this order and must not multiply the
        // duration again.
        dest.writeInt(this.index);
        dest.writeMap(this.mapMusicInfo);
    }

    public JSONObject marshallJson() throws JSONException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unMarshallJson(JSONObject json) throws JSONException {
        this.index = JsonHelper.getInt(json, "index");
        // Index and map come from the "index" and "mapMusicInfo" JSON fields, then the same
        // seconds-to-milliseconds step as unmarshall is applied once.
        JsonHelper.getMap(json, "mapMusicInfo", this.mapMusicInfo, String.class, String.class);
        //sdk里返回的单位为秒，此处调整为毫秒并以此作为内部单位
        setMusicDuration(getMusicDuration() * 1000);
    }

    /**
     * Prefers sound_id over music_id: with sound_id "12" and music_id "34" the result is 12. An
     * empty or unparsable sound_id falls through to music_id, and 0 is returned when neither
     * parses. equals and hashCode depend on this value.
     */
    public long getMusicId() {
        String value = this.mapMusicInfo.get(key_sound_id);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        value = this.mapMusicInfo.get(key_music_id);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public int getMusicOrderIndex() {
        return this.index;
    }

    public String getMusicName() {
        return this.mapMusicInfo.get(key_music_name);
    }

    public int getMusicDuration() {
        int duration = -1;
        String tmp = this.mapMusicInfo.get(key_music_time);
        // Returns -1 for a missing or empty entry, or for the text "null" in any case with
        // surrounding spaces ignored. Any other unparsable text also ends as -1 after the caught
        // exception.
        if (tmp == null || TextUtils.isEmpty(tmp) || "null".equalsIgnoreCase(tmp.trim())) {
            return -1;
        }
        try {
            duration = Integer.parseInt(tmp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return duration;
    }

    public String getMusicUrl() {
        // sound_url wins over long_music_url, but setMusicUrl writes only long_music_url. A value
        // set there is therefore not returned while sound_url is non-empty.
        String musicUrl = this.mapMusicInfo.get(key_sound_url);
        if (TextUtils.isEmpty(musicUrl)) {
            return this.mapMusicInfo.get(key_long_music_url);
        }
        return musicUrl;
    }

    public String getZipUrl() {
        return this.mapMusicInfo.get(key_zip_url);
    }

    public int getMusicType() {
        String tmp = this.mapMusicInfo.get(key_music_type);
        // Integer.parseInt throws NumberFormatException on null, so a missing music_type also
        // yields -1.
        try {
            return Integer.parseInt(tmp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public String getSubtitleUrl() {
        return this.mapMusicInfo.get(key_subtitle_url);
    }

    /**
     * A missing or unparsable entry gives 0. In the same case getZipSize and getZipFlag give -1,
     * and getMusicTimeLimit gives 2.
     */
    public int getMusicVersion() {
        try {
            return Integer.parseInt(this.mapMusicInfo.get(key_long_music_version));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setMusicVersion(int version) {
        this.mapMusicInfo.put(key_long_music_version, String.valueOf(version));
    }

    public int getLrcVersion() {
        try {
            return Integer.parseInt(this.mapMusicInfo.get("subtitle_version"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setLrcVersion(int version) {
        this.mapMusicInfo.put("subtitle_version", String.valueOf(version));
    }

    public int getZipSize() {
        try {
            return Integer.parseInt(this.mapMusicInfo.get(key_zip_size));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void setZipSize(int size) {
        this.mapMusicInfo.put(key_zip_size, String.valueOf(size));
    }

    public int getZipFlag() {
        try {
            return Integer.parseInt(this.mapMusicInfo.get(key_zip_flag));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void setZipFlag(int flag) {
        this.mapMusicInfo.put(key_zip_flag, String.valueOf(flag));
    }

    public int getZipVersion() {
        try {
            return Integer.parseInt(this.mapMusicInfo.get(key_zip_version));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setZipVersion(int version) {
        this.mapMusicInfo.put(key_zip_version, String.valueOf(version));
    }

    public int getMusicTimeLimit() {
        try {
            return Integer.parseInt(this.mapMusicInfo.get(key_time_limit));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 2;
        }
    }

    public String getRecommendedMusicMagic() {
        return this.mapMusicInfo.get(key_music_magic_ids);
    }

    public void setRecommendedMusicMagic(String value) {
        this.mapMusicInfo.put(key_music_magic_ids, value);
    }

    public void setMusicId(long musicId) {
        this.mapMusicInfo.put(key_music_id, String.valueOf(musicId));
    }

    public void setMusicOrderIndex(int index) {
        this.index = index;
    }

    public void setMusicName(String musicName) {
        this.mapMusicInfo.put(key_music_name, musicName);
    }

    /**
     * Stored as decimal text. getMusicDuration reads it back with Integer.parseInt, so only values
     * within int range read back; larger ones give -1.
     */
    public void setMusicDuration(long time) {
        this.mapMusicInfo.put(key_music_time, String.valueOf(time));
    }

    public void setMusicUrl(String musicUrl) {
        this.mapMusicInfo.put(key_long_music_url, musicUrl);
    }

    public void setMusicType(int type) {
        this.mapMusicInfo.put(key_music_type, String.valueOf(type));
    }

    public void setSubtitleUrl(String subtitleUrl) {
        this.mapMusicInfo.put(key_subtitle_url, subtitleUrl);
    }

    public void setMusicTimeLimit(int limit) {
        this.mapMusicInfo.put(key_time_limit, String.valueOf(limit));
    }

    public void setZipUrl(String url) {
        this.mapMusicInfo.put(key_zip_url, url);
    }

    public String getSinger() {
        return this.mapMusicInfo.get(key_singer);
    }

    public void setSinger(String singer) {
        this.mapMusicInfo.put(key_singer, singer);
    }

    public String getThumbnailPic() {
        return this.mapMusicInfo.get(key_thumbnail_pic);
    }

    public void setThumbnailPic(String thumbnailPic) {
        this.mapMusicInfo.put(key_thumbnail_pic, thumbnailPic);
    }

    public String getOriPic() {
        return this.mapMusicInfo.get(key_ori_pic);
    }

    public void setOriPic(String oriPic) {
        this.mapMusicInfo.put(key_ori_pic, oriPic);
    }

    /**
     * Only the exact string "1" counts as true; setTopic writes "1" or "0".
     */
    public boolean isTopic() {
        return "1".equals(this.mapMusicInfo.get(key_is_topic));
    }

    public void setTopic(boolean topic) {
        if (topic) {
            this.mapMusicInfo.put(key_is_topic, "1");
        } else {
            this.mapMusicInfo.put(key_is_topic, "0");
        }
    }

    public void setIsFavorite(int status) {
        this.mapMusicInfo.put(key_is_favorite, String.valueOf(status));
    }

    /**
     * Returns the stored number, or 0 when it is absent or unparsable. isFavorite is true only for
     * the exact string "1", so a stored 2 is non-zero here but false there.
     */
    public int getIsFavorite() {
        int status = 0;
        if (this.mapMusicInfo.containsKey(key_is_favorite)) {
            try {
                status = Integer.parseInt(this.mapMusicInfo.get(key_is_favorite));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    public boolean isFavorite() {
        return "1".equals(this.mapMusicInfo.get(key_is_favorite));
    }

    public String getShareUrl() {
        return this.mapMusicInfo.get(key_share_url);
    }

    public void setShareUrl(String value) {
        this.mapMusicInfo.put(key_share_url, value);
    }

    public void setAlbumId(int id) {
        this.mapMusicInfo.put(key_music_album_id, String.valueOf(id));
    }

    /**
     * A null entry gives -1 directly. Unlike getMusicId, an empty string is passed to parseInt and
     * lands in the catch, also giving -1.
     */
    public int getAlbumId() {
        String value = this.mapMusicInfo.get(key_music_album_id);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public void setMusicStat(int stat) {
        this.mapMusicInfo.put(key_music_stat, String.valueOf(stat));
    }

    public int getMusicStat() {
        String stat = this.mapMusicInfo.get(key_music_stat);
        if (stat != null) {
            try {
                return Integer.parseInt(stat);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public void setMusicTopicStat(int status) {
        this.mapMusicInfo.put(key_music_status, String.valueOf(status));
    }

    public int getMusicTopicStat() {
        String value = this.mapMusicInfo.get(key_music_status);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public boolean isOffLine() {
        // Any status other than 1 counts as offline. That includes MUSIC_OFFLINE, MUSIC_DEL and a
        // missing entry, which getMusicTopicStat reads as 0.
        return getMusicTopicStat() != 1;
    }

    public String getMusicOwner() {
        return this.mapMusicInfo.get(key_owner);
    }

    public String getMusicThumbnail() {
        // Same lookup as getThumbnailPic, except that it returns null early when the map is null
        // or empty.
        if (this.mapMusicInfo == null || this.mapMusicInfo.size() <= 0) {
            return null;
        }
        return this.mapMusicInfo.get(key_thumbnail_pic);
    }

    public int getPostNum() {
        // Gives -1 for an empty map and for a missing, empty or unparsable post_count.
        if (this.mapMusicInfo == null || this.mapMusicInfo.size() <= 0) {
            return -1;
        }
        String value = this.mapMusicInfo.get(key_post_count);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public String getSoundUrl() {
        return this.mapMusicInfo.get(key_sound_url);
    }

    public boolean isOriginSound() {
        // True whenever the sound_id key exists, even with an empty value that getMusicId would
        // skip in favour of music_id.
        return this.mapMusicInfo.containsKey(key_sound_id);
    }

    /**
     * 为该音乐设置一个原声id，表示该音乐是用户发布视频的原声
     * @param soundId 用户原声id
     */
    public void setOriginSoundId(long soundId) {
        // Because getMusicId checks sound_id first, this id also becomes the identity used by
        // equals and hashCode.
        mapMusicInfo.put(key_sound_id, String.valueOf(soundId));
    }

    /**
     * 获取用户原声的所有者uid（当音乐为用户原声时）
     */
    public int getOriginSoundUid() {
        // Gives 0 when the map is empty, or when sound_uid is missing, empty or unparsable.
        if (this.mapMusicInfo == null || this.mapMusicInfo.size() <= 0) {
            return 0;
        }
        String value = this.mapMusicInfo.get(key_sound_uid);
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 获取用户原声的名字（当音乐为用户原声时）
     * @return 用户原声名字
     */
    public String getOriginSoundName() {
        if (this.mapMusicInfo == null || this.mapMusicInfo.size() <= 0) {
            return null;
        }
        return this.mapMusicInfo.get(key_sound_name);
    }

    @Override
    public String toString() {
        return "SMusicDetailInfo{index=" + this.index + ", mapMusicInfo=" + this.mapMusicInfo + '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Equality ignores index and all other map entries. Two objects with no parsable id both
        // read 0 and so compare equal.
        if (obj == null || !(obj instanceof SMusicDetailInfo)) {
            return false;
        }
        if (getMusicId() == ((SMusicDetailInfo) obj).getMusicId()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        long musicId = getMusicId();
        // Folds the 64-bit id into an int by XOR of its high and low halves, matching equals: id 5
        // hashes to 5, and id 2^32 + 1 gives 2^32, which casts to 0.
        return (int) (musicId ^ (musicId >>> 32));
    }
}
