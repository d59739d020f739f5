/*
 * Holds one post's display data for a feed and converts it between several forms: a
 * SimpleVideoPost protocol object (readFromProto), a VideoPost (toVideoPost and
 * copyFromVideoPost), an Android Parcel, and Gson JSON through VideoGsonAdapter. readFromProto
 * copies the fields, derives an animated WebP cover from the video URL and parses an optional hot
 * comment into comments. Music, sound and duet details are kept as raw JSON strings and are parsed
 * again on every getter call, which returns 0 or an empty string when a value is absent or
 * unparsable. Follow state lives in followType as one of four FOLLOW_TYPE constants, and
 * followPoster and unfollowPoster move it between them. writeToParcel and readFromParcel must
 * write and read the fields in exactly the same order.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.eldatia.share.proto.VideoPost;
import com.eldatia.share.proto.networkclient.JsonHelper;
import com.eldatia.share.proto.user.UserRelationType;
import com.eldatia.share.utils.GsonHolder;
import com.eldatia.share.utils.WebpUrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.log.LogDelegate;

@Keep
public class VideoSimpleItem implements Parcelable {
    /**
     * The four follow states stored in followType; followPoster, unfollowPoster and hasFollow rely
     * on these exact values (0 to 3).
     */
    public static final int FOLLOW_TYPE_I_FOLLOW = 0;
    public static final int FOLLOW_TYPE_BOTH_FOLLOW = 1;
    public static final int FOLLOW_TYPE_YOU_FOLLOW = 2;
    public static final int FOLLOW_TYPE_NO_FOLLOW = 3;

    private static final String SUB_MP4 = ".mp4";
    private static final String SUB_WEBP = "_5.webp";
    public long post_id;
    public int poster_uid;
    public int post_time;
    public int like_count;
    public int comment_count;
    public int play_count;
    public String msg_text;
    public String cover_text;
    public String video_url;
    public String cover_url;
    public String cover_url_v2;
    public int video_width;
    public int video_height;
    public String name;
    public String avatarUrl;
    public long likeIdByGetter;
    public int checkStatus;
    /**
     * Starts as an empty string rather than null, so writeToParcel writes "" for an item that
     * never had a dispatch id set.
     */
    public String dispatchId = "";
    public int isRecommendPost;
    public String posterOrginName;
    public boolean needHideFollowPostTime;
    public byte topicInfoType;
    public String country;
    public String country_flag;
    public int subtitleLimit;
    public int postType;
    /**
     * Holds one of the FOLLOW_TYPE constants; readFromProto and copyFromVideoPost fall back to
     * FOLLOW_TYPE_NO_FOLLOW when attribute key 6 is absent.
     */
    public int followType;
    public String postLabel;

    /**
     * Replaced wholesale by readFromProto (when eventInfoNeed is true), copyFromVideoPost and
     * readFromParcel; after a parcel read with zero entries it becomes Collections.emptyMap(),
     * which rejects put calls.
     */
    public Map<String, PostEventInfo> eventInfo = new HashMap<>();
    public List<AtInfo> atInfos;
    public int share_count;
    public int eventPostsCount;
    public int eventFansCount;
    public UserRelationType userRelationType;
    public String eventOwnerName;
    public boolean isSoundFirstPost;
    public String musicInfo;
    public String soundInfo;
    public String duetInfo;
    public boolean isDuetOriginal;
    public String resizeCoverUrl;
    public String waterVideoUrl;
    public int saveCount;

    /**
     * Created lazily by parseComment as a LinkedList and stays null when the post has no parsable
     * hot comment.
     */
    public List<VideoCommentItem> comments;

    public RoomStruct roomStruct;

    public String animated_cover_url;
    /**
     * Set once by checkIfHasWebpCover and never reset there, so the first derived
     * animated_cover_url sticks for the life of the item.
     */
    public boolean hasWebpCover = false;

    /**
     * postType 1 means a video and 2 means a picture; any other value makes both isVideo and
     * isPicture return false.
     */
    public boolean isVideo() {
        return postType == 1;
    }

    public boolean isPicture() {
        return postType == 2;
    }

    /**
     * Convenience overload that requests event info; it delegates to the three-argument form with
     * eventInfoNeed set to true.
     */
    public void readFromProto(@NonNull SimpleVideoPost videoPost, boolean fromGPS) {
        readFromProto(videoPost, fromGPS, true);
    }

    @CallSuper
    public void readFromProto(@NonNull SimpleVideoPost videoPost, boolean fromGPS, boolean eventInfoNeed) {
        readFromProto(videoPost, fromGPS, eventInfoNeed, false);
    }

    @CallSuper
    public void readFromProto(@NonNull SimpleVideoPost videoPost, boolean fromGPS, boolean eventInfoNeed, boolean recommendItem) {
        post_id = videoPost.post_id;
        poster_uid = videoPost.poster_uid;
        post_time = videoPost.post_time;
        like_count = videoPost.like_count;
        comment_count = videoPost.comment_count;
        play_count = videoPost.play_count;
        msg_text = videoPost.msg_text;
        cover_text = videoPost.getCoverText();
        video_url = videoPost.video_url;
        cover_url = videoPost.cover_url;
        cover_url_v2 = videoPost.getV2CoverUrl();
        // Must run after video_url is assigned, since the WebP thumbnail URL is derived from it;
        // if hasWebpCover is already true from an earlier call, the old animated_cover_url is
        // kept.
        checkIfHasWebpCover(video_url);
        video_width = videoPost.video_width;
        video_height = videoPost.video_height;
        likeIdByGetter = videoPost.getLikeIdByGetter();
        checkStatus = videoPost.getCheckStatus();
        avatarUrl = videoPost.getPosterSmallAvatar();
        // containsKey is checked first because get would return null and byteValue would then
        // throw; byteValue keeps only the low 8 bits, so 300 becomes 44.
        if (videoPost.mapIntAttr.containsKey((short) 4)) {
            topicInfoType = videoPost.mapIntAttr.get((short) 4).byteValue();
        }

        name = videoPost.getPosterNickname();
        isRecommendPost = videoPost.getPostIsRecommend();
        posterOrginName = videoPost.getPosterOrginName();
        if (eventInfoNeed) {
            eventInfo = videoPost.getPostEventInfo();
            this.needHideFollowPostTime = videoPost.needHideFollowPostTime();
        }

        country = videoPost.getVideoCountry();
        country_flag = videoPost.getVideoCountryFlag();
        atInfos = videoPost.getAtInfo();
        share_count = videoPost.getSharesCount();
        this.eventPostsCount = videoPost.getEventPostsCount();
        this.eventFansCount = videoPost.getEventFansCount();
        this.userRelationType = videoPost.getUserRelationType();
        this.eventOwnerName = videoPost.getEventOwnerName();
        this.isSoundFirstPost = videoPost.isSoundFirstPost();
        this.isDuetOriginal = videoPost.isDuetOriginalPost();
        this.musicInfo = videoPost.getMusicInfo();
        this.soundInfo = videoPost.getSoundInfo();
        this.duetInfo = videoPost.getDuetInfo();
        // Always cleared here; only copyFromVideoPost fills resizeCoverUrl, so an item built from
        // the protocol has no resized cover.
        this.resizeCoverUrl = null;
        // Attribute key 6 carries the follow state; the same key is written back by toVideoPost,
        // so the two stay in step.
        Integer followType = videoPost.mapIntAttr.get((short) 6);
        if (followType != null) {
            this.followType = followType;
        } else {
            this.followType = FOLLOW_TYPE_NO_FOLLOW;
        }
        // Appends to comments rather than replacing it, so calling readFromProto twice on the same
        // item with a hot comment adds that comment twice.
        parseComment(videoPost);

        postType = videoPost.getPostType();

        like_count = videoPost.like_count;
        saveCount = videoPost.getSaveCount();
        // String attribute keys 12 and 18 mirror the keys that toVideoPost writes back into
        // mapStrAttr.
        waterVideoUrl = videoPost.mapStrAttr.get((short) 12);
        this.postLabel = videoPost.mapStrAttr.get((short) 18);
    }

    /**
     * Builds at most one VideoCommentItem from the hot comment JSON string; any parse failure,
     * including a bad nested field, drops the whole comment and only logs it.
     */
    private void parseComment(SimpleVideoPost videoPost) {
        if (videoPost != null && videoPost.mapStrAttr != null) {
            String hotCommentStr = videoPost.getHotCommentStr();
            if (!TextUtils.isEmpty(hotCommentStr)) {
                try {
                    JSONObject json = new JSONObject(hotCommentStr);
                    VideoCommentItem comment = new VideoCommentItem();
                    comment.commentId = JsonHelper.getLong(json, "comment_id", 0L);
                    comment.postId = JsonHelper.getLong(json, "post_id", 0L);
                    comment.commentedId = JsonHelper.getLong(json, "commented_id", 0L);
                    comment.uid = JsonHelper.getInt(json, "uid");
                    comment.commentTime = JsonHelper.getLong(json, "comment_time", 0L);
                    comment.comMsg = json.optString("com_msg");
                    comment.likeCount = JsonHelper.getInt(json, "likeCount");
                    comment.likeIdByGetter = JsonHelper.getLong(json, "likeIdByGetter", 0L);
                    // A non-zero like id marks the comment as liked by the viewer, for example
                    // likeIdByGetter 5 gives true and 0 gives false.
                    comment.isLikeStatus = comment.likeIdByGetter != 0 ? true : false;
                    comment.avatarUrl = json.optString("cover_url");
                    comment.nickName = json.optString("nick_name");
                    comment.isFollowByCurrUser = JsonHelper.getInt(json, "is_follower") == 1;
                    // com_msg is itself a JSON object string whose "txt" field is the visible
                    // text; if it is not valid JSON, the exception below discards the entire
                    // comment.
                    if (!TextUtils.isEmpty(comment.comMsg)) {
                        String text = new JSONObject(comment.comMsg).optString("txt");
                        comment.comment = text;
                    }


                    // friend_info is optional; when present, its acq_obj must be a JSON array
                    // string.
                    String severalFriendsInfo = json.optString("friend_info");
                    if (!TextUtils.isEmpty(severalFriendsInfo)) {
                        JSONObject friendsJson = new JSONObject(severalFriendsInfo);
                        int type = JsonHelper.getInt(friendsJson, "acq_type");
                        int total_size = JsonHelper.getInt(friendsJson, "total_size");
                        UserRelationType.UserInfo userInfo = new UserRelationType.UserInfo();
                        String lists = friendsJson.optString("acq_obj");
                        JSONArray listsArray = new JSONArray(lists);
                        // Only the first acquaintance is kept, while total_size records how many
                        // there are; an empty acq_obj array throws here, so the comment is not
                        // added.
                        JSONObject listJson = listsArray.getJSONObject(0);
                        userInfo.name = listJson.optString("name");
                        userInfo.uid = JsonHelper.getInt(listJson, "uid");
                        List<UserRelationType.UserInfo> userInfoList = new ArrayList<>();
                        userInfoList.add(userInfo);
                        comment.userRelationType = new UserRelationType(type, userInfoList, total_size);
                    }
                    if (comments == null)
                        comments = new LinkedList<>();
                    comments.add(comment);
                } catch (Exception e) {
                    LogDelegate.info("outside-comment", "exception=" + e);
                }
            }
        }
    }

    /**
     * Derives the animated cover only while no WebP cover exists yet; an empty result from
     * WebpUrlUtils leaves hasWebpCover false, so a later call may try again.
     */
    private void checkIfHasWebpCover(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            if (!hasWebpCover) {
                String webpUrl = WebpUrlUtils.toWebpThumbnailUrl(videoUrl);
                if (!TextUtils.isEmpty(webpUrl)) {
                    animated_cover_url = webpUrl;
                    hasWebpCover = true;
                }
            }
        }
    }

    /**
     * Builds a new VideoPost from this item's fields; checkStatus and postType are narrowed to
     * bytes, so values above 127 wrap, for example 200 becomes -56.
     */
    public VideoPost toVideoPost() {
        VideoPost videoPost = new VideoPost();
        videoPost.check_status = (byte) checkStatus;
        videoPost.post_id = post_id;
        videoPost.poster_uid = poster_uid;
        videoPost.post_time = post_time;
        videoPost.video_height = video_height;
        videoPost.video_width = video_width;
        videoPost.video_url = video_url;
        // cover_url is appended even when it is null, which keeps it at index 0, where
        // copyFromVideoPost reads it back.
        videoPost.urls.add(cover_url);
        videoPost.animated_cover_url = animated_cover_url;
        videoPost.nick_name = name;
        videoPost.msg_text = msg_text;
        videoPost.likeIdByGetter = likeIdByGetter;
        videoPost.play_count = play_count;
        videoPost.comment_count = comment_count;
        videoPost.like_count = like_count;
        videoPost.saveCount=saveCount;
        videoPost.setPosterSmallAvatar(avatarUrl);
        videoPost.setCoverText(cover_text);
        // The map and list are shared by reference rather than copied, so changes made through the
        // returned VideoPost show up in this item.
        videoPost.eventInfo = eventInfo;
        videoPost.atInfos = atInfos;
        videoPost.sharesCount = share_count;
        videoPost.eventPostsCount=eventPostsCount;
        videoPost.eventFansCount=eventFansCount;
        videoPost.resizeCoverUrl = resizeCoverUrl;
        videoPost.post_type = (byte) postType;
        // Writes followType, waterVideoUrl and postLabel back under the same attribute keys that
        // readFromProto reads them from.
        videoPost.mapIntAttr.put((short) 6, followType);
        videoPost.mapStrAttr.put((short) 12, waterVideoUrl);
        videoPost.mapStrAttr.put((short) 18, postLabel);
        return videoPost;
    }

    /**
     * Refreshes this item from a VideoPost; a null argument leaves every field unchanged.
     */
    public void copyFromVideoPost(VideoPost videoPost) {
        if (videoPost != null) {
            post_id = videoPost.post_id;
            poster_uid = videoPost.poster_uid;
            post_time = videoPost.post_time;
            video_height = videoPost.video_height;
            video_width = videoPost.video_width;
            video_url = videoPost.video_url;
            // Takes the first URL as the cover, or null when the list is empty.
            cover_url = videoPost.urls.isEmpty() ? null : videoPost.urls.get(0);
            animated_cover_url = videoPost.animated_cover_url;
            name = videoPost.nick_name;
            msg_text = videoPost.msg_text;
            cover_text = videoPost.getCoverText();
            likeIdByGetter = videoPost.likeIdByGetter;
            checkStatus = videoPost.check_status;
            play_count = videoPost.play_count;
            comment_count = videoPost.comment_count;
            like_count = videoPost.like_count;
            avatarUrl = videoPost.getPosterSmallAvatar();
            eventInfo = videoPost.eventInfo;
            country = videoPost.getCountry();
            country_flag = videoPost.getCountryFlag();
            atInfos = videoPost.atInfos;
            share_count = videoPost.sharesCount;
            eventPostsCount=videoPost.eventPostsCount;
            eventFansCount=videoPost.eventFansCount;
            this.userRelationType = videoPost.getUserRelationType();
            this.resizeCoverUrl = videoPost.resizeCoverUrl;
            // When no resized cover is given, the plain cover URL is used instead, so
            // resizeCoverUrl is non-empty whenever cover_url is.
            if (TextUtils.isEmpty(resizeCoverUrl)) {
                resizeCoverUrl = cover_url;
            }
            saveCount = videoPost.saveCount;
            postType = videoPost.post_type;
            Integer followType = videoPost.mapIntAttr.get((short) 6);
            if (followType != null) {
                this.followType = followType;
            } else {
                this.followType = FOLLOW_TYPE_NO_FOLLOW;
            }
            waterVideoUrl = videoPost.getWaterVideoUrl();
            postLabel = videoPost.getLabel();
            // This final assignment decides followType after the copy, through the VideoPost
            // getter.
            this.followType = videoPost.getFollowType();
        }
    }

    /**
     * VideoSimpleItemCreator is the Parcelable.Creator used by Android to rebuild items written by
     * writeToParcel.
     */
    public static final Parcelable.Creator<VideoSimpleItem> CREATOR = new VideoSimpleItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(post_id);
        dest.writeInt(poster_uid);
        dest.writeInt(post_time);
        dest.writeInt(like_count);
        dest.writeInt(comment_count);
        dest.writeInt(play_count);
        dest.writeString(msg_text);
        dest.writeString(cover_text);
        dest.writeString(video_url);
        dest.writeString(cover_url);
        dest.writeString(cover_url_v2);
        dest.writeString(animated_cover_url);
        dest.writeInt(video_width);
        dest.writeInt(video_height);
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeLong(likeIdByGetter);
        dest.writeInt(checkStatus);
        dest.writeString(dispatchId);
        dest.writeInt(isRecommendPost);
        dest.writeString(posterOrginName);
        dest.writeByte(topicInfoType);
        // A size of -1 marks a null map, so the reader can tell null apart from an empty map of
        // size 0.
        if (eventInfo == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(eventInfo.size());
            for (Map.Entry<String, PostEventInfo> entry : eventInfo.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }
        dest.writeString(country);
        dest.writeString(country_flag);
        dest.writeInt(subtitleLimit);
        // writeTypedList records the list length itself, with -1 for null, which readTypedList on
        // the other side relies on.
        dest.writeTypedList(atInfos);
        dest.writeInt(share_count);
        dest.writeInt(eventPostsCount);
        dest.writeInt(eventFansCount);
        dest.writeString(eventOwnerName);
        dest.writeByte((byte) (isSoundFirstPost ? 1 : 0));
        dest.writeParcelable(roomStruct, flags);
        dest.writeByte((byte) (hasWebpCover ? 1 : 0));
        dest.writeString(musicInfo);
        dest.writeString(soundInfo);
        dest.writeString(duetInfo);
        dest.writeByte((byte) (isDuetOriginal ? 1 : 0));
        dest.writeString(resizeCoverUrl);
        dest.writeInt(followType);
        dest.writeInt(postType);
        dest.writeInt(saveCount);
        dest.writeString(postLabel);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them; reading even one field out of
     * order shifts every later field.
     */
    public void readFromParcel(Parcel in) {
        post_id = in.readLong();
        poster_uid = in.readInt();
        post_time = in.readInt();
        like_count = in.readInt();
        comment_count = in.readInt();
        play_count = in.readInt();
        msg_text = in.readString();
        cover_text = in.readString();
        video_url = in.readString();
        cover_url = in.readString();
        cover_url_v2 = in.readString();
        animated_cover_url = in.readString();
        video_width = in.readInt();
        video_height = in.readInt();
        name = in.readString();
        avatarUrl = in.readString();
        likeIdByGetter = in.readLong();
        checkStatus = in.readInt();
        dispatchId = in.readString();
        isRecommendPost = in.readInt();
        posterOrginName = in.readString();
        topicInfoType = in.readByte();


        int eventSize = in.readInt();
        // On -1 the field is not assigned, so eventInfo keeps its current value.
        if (eventSize >= 0) {
            if (eventSize == 0) {
                eventInfo = Collections.emptyMap();
            } else {
                // A case-insensitive TreeMap replaces the HashMap used elsewhere, so keys that
                // differ only in case, such as "Tag" and "tag", merge into one entry and the last
                // one read wins.
                eventInfo = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (int i = 0; i < eventSize; ++i) {
                    eventInfo.put(in.readString(), (PostEventInfo) in.readParcelable(PostEventInfo.class.getClassLoader()));
                }
            }
        }

        country = in.readString();
        country_flag = in.readString();
        subtitleLimit = in.readInt();
        // A new list is created before readTypedList, so atInfos is non-null after a parcel read
        // even if a null list was written.
        atInfos = new ArrayList<AtInfo>();
        in.readTypedList(atInfos, AtInfo.CREATOR);
        share_count = in.readInt();
        eventPostsCount = in.readInt();
        eventFansCount = in.readInt();
        eventOwnerName = in.readString();
        isSoundFirstPost = in.readByte() == 1;
        roomStruct = in.readParcelable(RoomStruct.class.getClassLoader());
        hasWebpCover = in.readByte() == 1;
        musicInfo = in.readString();
        soundInfo = in.readString();
        duetInfo = in.readString();
        isDuetOriginal = in.readByte() == 1 ? true : false;
        resizeCoverUrl = in.readString();
        followType = in.readInt();
        postType = in.readInt();
        saveCount = in.readInt();
        postLabel = in.readString();
    }


    public int getVideo_width() {
        return video_width;
    }

    public int getVideo_height() {
        return video_height;
    }

    /**
     * Chooses a list id from the first usable source: post_id, then post_time, then hashes of
     * video_url, cover_url or msg_text, and finally maxValue; 0 and -1 count as unset for post_id
     * and post_time.
     */
    public long getItemId(long maxValue, boolean stable) {
        long id;
        if (this.post_id != 0 && this.post_id != -1) {
            id = this.post_id;
        } else if (this.post_time != 0 && this.post_time != -1) {
            // The unstable form mixes in the poster: post_time 100 and poster_uid 7 give 3107. The
            // product is computed in int arithmetic, so a large post_time wraps before being
            // widened to long.
            id = stable ? this.post_time : (this.post_time * 31 + this.poster_uid);
        } else if (!TextUtils.isEmpty(video_url)) {
            id = video_url.hashCode();
        } else if (!TextUtils.isEmpty(cover_url)) {
            id = cover_url.hashCode();
        } else if (!TextUtils.isEmpty(msg_text)) {
            id = msg_text.hashCode();
        } else {
            id = maxValue;
        }
        return id;
    }

    /**
     * True whenever soundInfo yields a non-zero sound_id; a missing or unparsable soundInfo gives
     * false.
     */
    public boolean isOriginMusic() {
        return getOriginSoundId() != 0;
    }

    /**
     * sound_id is stored as a string inside the soundInfo JSON; a missing key, an empty or a
     * non-numeric value yields 0, meaning no origin sound.
     */
    public long getOriginSoundId() {
        if (!TextUtils.isEmpty(soundInfo)) {
            try {
                return Long.valueOf(new JSONObject(soundInfo).optString("sound_id", "0"));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns "" when soundInfo is empty, is not valid JSON, or lacks sound_name; the same pattern
     * is used by the other sound and music getters below.
     */
    public String getOriginSoundName() {
        if (TextUtils.isEmpty(soundInfo)) {
            return "";
        }
        try {
            return new JSONObject(soundInfo).optString("sound_name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getOriginSoundOwner() {
        if (TextUtils.isEmpty(soundInfo)) {
            return "";
        }
        try {
            return new JSONObject(soundInfo).optString("owner_name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getOriginSoundCover() {
        if (TextUtils.isEmpty(soundInfo)) {
            return "";
        }
        try {
            return new JSONObject(soundInfo).optString("avatar", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * music_id is read as a string and parsed with Integer.valueOf; only JSONException is caught,
     * so a non-numeric music_id such as "x1" throws NumberFormatException to the caller.
     */
    public int getMusicId() {
        if (!TextUtils.isEmpty(musicInfo)) {
            try {
                return Integer.valueOf(new JSONObject(musicInfo).optString("music_id", "0"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public String getMusicName() {
        if (TextUtils.isEmpty(musicInfo)) {
            return "";
        }
        try {
            return new JSONObject(musicInfo).optString("music_name", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getMusicThumb() {
        if (TextUtils.isEmpty(musicInfo)) {
            return "";
        }
        try {
            return new JSONObject(musicInfo).optString("thumbnail_pic", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parsed as a Long, so ids beyond the int range are returned intact.
     */
    public long getDuetOriPostId() {
        if (!TextUtils.isEmpty(duetInfo)) {
            try {
                return Long.valueOf(new JSONObject(duetInfo).optString("duetV2_id", "0"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Updates only the local state after following the poster: YOU_FOLLOW (2) becomes BOTH_FOLLOW
     * (1) and NO_FOLLOW (3) becomes I_FOLLOW (0); states that already follow are left alone.
     */
    public void followPoster() {
        switch (followType) {
            case FOLLOW_TYPE_YOU_FOLLOW:
                followType = FOLLOW_TYPE_BOTH_FOLLOW;
                break;
            case FOLLOW_TYPE_NO_FOLLOW:
                followType = FOLLOW_TYPE_I_FOLLOW;
                break;
            default:

        }
    }

    /**
     * The reverse of followPoster: I_FOLLOW (0) becomes NO_FOLLOW (3) and BOTH_FOLLOW (1) becomes
     * YOU_FOLLOW (2); other states do not change.
     */
    public void unfollowPoster() {
        switch (followType) {
            case FOLLOW_TYPE_I_FOLLOW:
                followType = FOLLOW_TYPE_NO_FOLLOW;
                break;
            case FOLLOW_TYPE_BOTH_FOLLOW:
                followType = FOLLOW_TYPE_YOU_FOLLOW;
                break;
            default:
        }
    }

    /**
     * The viewer follows the poster in states 0 and 1; the value passes through the byte getter,
     * so followType must stay within byte range to compare correctly.
     */
    public boolean hasFollow() {
        final byte type = getFollowType();
        return type == FOLLOW_TYPE_I_FOLLOW || type == FOLLOW_TYPE_BOTH_FOLLOW;
    }

    @Override
    public String toString() {
        return "VideoSimpleItem{" +
                "post_id=" + post_id +
                ", poster_uid=" + poster_uid +
                ", post_time=" + post_time +
                ", like_count=" + like_count +
                ", comment_count=" + comment_count +
                ", play_count=" + play_count +
                ", msg_text='" + msg_text + '\'' +
                ", cover_text='" + cover_text + '\'' +
                ", video_url='" + video_url + '\'' +
                ", cover_url='" + cover_url + '\'' +
                ", cover_url_v2='" + cover_url_v2 + '\'' +
                ", video_width=" + video_width +
                ", video_height=" + video_height +
                ", name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", likeIdByGetter=" + likeIdByGetter +
                ", checkStatus=" + checkStatus +
                ", dispatchId='" + dispatchId + '\'' +
                ", isRecommendPost=" + isRecommendPost +
                ", posterOrginName='" + posterOrginName + '\'' +
                ", topicInfoType=" + topicInfoType +
                ", country='" + country + '\'' +
                ", country_flag='" + country_flag + '\'' +
                ", subtitleLimit='" + subtitleLimit + '\'' +
                ", eventInfo=" + eventInfo +
                ", atInfos=" + atInfos +
                ", share_count=" + share_count +
                ", eventPostsCount=" + eventPostsCount +
                ", eventFansCount=" + eventFansCount +
                ", eventOwnerName=" + eventOwnerName +
                ", isSoundFirstPost=" + isSoundFirstPost +
                ", musicInfo=" + musicInfo +
                ", soundInfo=" + soundInfo +
                ", duetInfo=" + duetInfo +
                '}';
    }

    /**
     * Gson adapter that keeps the VideoDistanceItem subtype when items are written to and read
     * back from JSON as VideoSimpleItem.
     */
    public static class VideoGsonAdapter implements com.google.gson.JsonSerializer<VideoSimpleItem>, com.google.gson.JsonDeserializer<VideoSimpleItem> {

        @Override
        public final com.google.gson.JsonElement serialize(VideoSimpleItem value, java.lang.reflect.Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
            VideoSimpleItem videoSimpleItem = value;
            if (videoSimpleItem instanceof VideoDistanceItem) {
                return GsonHolder.getDefaultGson().toJsonTree(videoSimpleItem, VideoDistanceItem.class);
            } else {
                return GsonHolder.getDefaultGson().toJsonTree(videoSimpleItem, VideoSimpleItem.class);
            }
        }

        @Override
        public final VideoSimpleItem deserialize(com.google.gson.JsonElement json, java.lang.reflect.Type typeOfT, com.google.gson.JsonDeserializationContext context) throws JsonParseException {
            // items carrying a "distance" field are deserialized as VideoDistanceItem
            if (json.getAsJsonObject().has("distance")) {
                return (VideoSimpleItem) GsonHolder.getDefaultGson().fromJson(json, VideoDistanceItem.class);
            } else {
                return (VideoSimpleItem) GsonHolder.getDefaultGson().fromJson(json, VideoSimpleItem.class);
            }
        }

    }

    /**
     * Widens the byte into the int field; together with getFollowType it round-trips any value
     * from -128 to 127.
     */
    public void setFollowType(byte followType) {
        this.followType = followType;
    }

    /**
     * Narrows followType to a byte; the FOLLOW_TYPE constants 0 to 3 pass through unchanged.
     */
    public byte getFollowType() {
        return (byte) followType;
    }
}
