/*
 * Builds the display model for one comment from a decoded VideoComment. It copies the fields,
 * scales the time, extracts the message text from JSON, and pulls reply name, third name,
 * relation, floor and deletion flags out of the two short-keyed attribute maps. The JSON kept in
 * comMsg is parsed again on demand for mention lists. Parceling carries only a subset of the
 * fields and rebuilds comment from comMsg on read, so values that are not written keep their
 * defaults after a round trip.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.eldatia.share.proto.protocol.FiferSourceProvider;
import com.eldatia.share.proto.user.UserRelationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCommentItem implements Parcelable, FiferSourceProvider {
    public long commentId;
    public long postId;
    public long commentedId;
    public int uid;
    public long commentTime;
    public String comMsg;
    public long likeIdByGetter;
    public int likeCount;
    public String nickName;
    public int postUid;
    public String avatarUrl;
    public List<Integer> atUids = new ArrayList<>();
    public int commentUid;
    public String replyName;
    public byte replyType;
    public int sendStatus;
    public String comment;
    public byte changeColor = 0;
    public boolean isTranslating = false;
    public boolean showTranslateComment = false;
    public String translateComment;
    public boolean isFollowByCurrUser = false;
    public HashMap<Short, String> mapStrAttr = new HashMap<>();
    public HashMap<Short, Integer> mapIntAttr = new HashMap<>();
    public int floor;
    public UserRelationType userRelationType;
    public String thirdName;
    public List<VideoCommentLike> videoCommentLike = new ArrayList<>();
    public boolean isLikeStatus = false;
    /**
     * Copied from int attribute KEY_REF_COMMENT_DEL; isReplyCommentInvalid compares it with
     * REPLY_COMMENT_INVALID.
     */
    private int isReplyCommentStatus;
    //true, comment is deleted
    private boolean mIsThisCommentDeleted;

    //fixed key index of map
    public short KEY_REPLY_TIME = 0;
    public short KEY_THIRD_NAME = 1;
    public short KEY_USER_RELATIONS = 19;
    /**
     * These int-map keys reuse the numbers 0 and 1 of the string-map keys above. The two maps are
     * looked up independently, so the numbers do not clash.
     */
    public short KEY_USER_FLOOR = 0;
    public short KEY_REF_COMMENT_DEL = 1;
    private short KEY_THIS_COMMENT_DEL = 2;
    private static final int VALUE_THIS_COMMENT_IS_DELETED = 1;

    public static final byte TYPE_PUBLISH_LIKE = 0;
    public static final byte TYPE_DELETE_LIKE = 1;

    public static final int SUC = 0;
    public static final int SENDING = 1;
    public static final int FAIL = 2;
    public static final int REPLY_COMMENT_INVALID = 1;
    private static final String TAG = VideoCommentItem.class.getSimpleName();

    public static final int FLOOR_TOP_COMMENT = 2;

    public static final Creator<VideoCommentItem> CREATOR = new VideoCommentItemCreator();

    public VideoCommentItem() {
    }

    /**
     * Fields come straight from the decoded comment. The attribute maps are assigned, not copied,
     * so this item and the VideoComment share the same map objects and changes through either show
     * in both.
     */
    public VideoCommentItem(VideoComment comment) {
        this.commentId = comment.comment_id;
        this.postId = comment.post_id;
        this.commentedId = comment.commented_id;
        this.uid = comment.uid;
        // Casting to long before multiplying avoids int overflow. For example, 3,000,000 * 1000 is
        // 3,000,000,000, which is above Integer.MAX_VALUE (2,147,483,647) but fits in a long.
        this.commentTime = (long) comment.comment_time * 1000L;
        this.comMsg = comment.com_msg;
        this.likeIdByGetter = comment.likeIdByGetter;
        this.likeCount = comment.likeCount;
        this.nickName = comment.nick_name;
        this.mapStrAttr = comment.mapStrAttr;
        this.mapIntAttr = comment.mapIntAttr;
        // A nonzero likeIdByGetter sets isLikeStatus; 0 leaves it false.
        this.isLikeStatus = this.likeIdByGetter != 0;
        // comMsg must already be set here, because parseComment reads it.
        this.comment = parseComment();

        if (mapStrAttr != null) {
            // replyName is read only when commentedId is nonzero; with 0 it stays null.
            if (0 != commentedId) {
                replyName = mapStrAttr.get(KEY_REPLY_TIME);
            }
            if (mapStrAttr.containsKey(KEY_THIRD_NAME)) {
                thirdName = mapStrAttr.get(KEY_THIRD_NAME);
            }
            // An empty or missing relations string leaves userRelationType null.
            String relations = mapStrAttr.get(KEY_USER_RELATIONS);
            if (!TextUtils.isEmpty(relations)) {
                Log.i(TAG, "relations = " + relations);
                userRelationType = UserRelationType.toUserRelationType(relations);
            } else {
                Log.i(TAG, "relations == null ");
            }
        }
        if (null != mapIntAttr) {
            // Unboxing a null Integer stored under a present key would throw. The catch swallows
            // that, and fields assigned before the failure keep their values.
            try {
                if (mapIntAttr.containsKey(KEY_USER_FLOOR)) {
                    floor = mapIntAttr.get(KEY_USER_FLOOR);
                }
                if (mapIntAttr.containsKey(KEY_REF_COMMENT_DEL)) {
                    isReplyCommentStatus = mapIntAttr.get(KEY_REF_COMMENT_DEL);
                }
                if (mapIntAttr.containsKey(KEY_THIS_COMMENT_DEL)) {
                    // Only the value 1 marks the comment deleted; any other value, such as 0 or 2,
                    // leaves it false.
                    mIsThisCommentDeleted = VALUE_THIS_COMMENT_IS_DELETED == mapIntAttr.get(KEY_THIS_COMMENT_DEL) ? true : false;
                }
            } catch (Exception exception) {
            }
        }
    }


    /**
     * Returns the trimmed "txt" member of the JSON in comMsg. It returns an empty string when
     * comMsg is empty, is not valid JSON, or lacks that member; for example, {"txt":" hi "} gives
     * "hi".
     */
    public String parseComment() {
        if (!TextUtils.isEmpty(this.comMsg)) {
            try {
                JSONObject reader = new JSONObject(this.comMsg);
                return reader.optString("txt").trim();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns null when comMsg is empty or any step throws. Otherwise it returns AtInfo.toAtInfo
     * applied to the trimmed "at_infos" string, which is empty when the member is absent.
     */
    public List<AtInfo> getAtInfos() {
        List<AtInfo> atInfos = null;
        if (!TextUtils.isEmpty(this.comMsg)) {
            try {
                JSONObject reader = new JSONObject(this.comMsg);
                String atInfoStr = reader.optString("at_infos").trim();
                atInfos = AtInfo.toAtInfo(atInfoStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return atInfos;
    }

    /**
     * Same as getAtInfos, but reads the "origin_at_infos" member.
     */
    public List<AtInfo> getOriginAtInfos() {
        List<AtInfo> atInfos = null;
        if (!TextUtils.isEmpty(this.comMsg)) {
            try {
                JSONObject reader = new JSONObject(this.comMsg);
                String atInfoStr = reader.optString("origin_at_infos").trim();
                atInfos = AtInfo.toAtInfo(atInfoStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return atInfos;
    }

    public boolean isReplyCommentInvalid() {
        return this.isReplyCommentStatus == REPLY_COMMENT_INVALID;
    }

    public boolean isThisCommentDeleted() {
        return mIsThisCommentDeleted;
    }

    /**
     * True only when floor equals FLOOR_TOP_COMMENT, whose value is 2.
     */
    public boolean showVideoOwnerLikeComment() {
        return FLOOR_TOP_COMMENT == floor;
    }

    /**
     * A null list is ignored, so this method never sets videoCommentLike to null.
     */
    public void setLikeListInfo(List<VideoCommentLike> likeInfo) {
        if (null != likeInfo) {
            videoCommentLike = likeInfo;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The written fields and their order must match readFromParcel. The attribute maps,
        // thirdName, userRelationType, the deletion flag and the translation state are not
        // written.
        dest.writeLong(this.commentId);
        dest.writeLong(this.postId);
        dest.writeLong(this.commentedId);
        dest.writeInt(this.uid);
        dest.writeLong(this.commentTime);
        dest.writeString(this.comMsg);
        dest.writeLong(this.likeIdByGetter);
        dest.writeInt(this.likeCount);
        dest.writeString(this.nickName);
        dest.writeString(this.avatarUrl);
        dest.writeList(this.atUids);
        dest.writeString(this.replyName);
        dest.writeInt(this.floor);
        dest.writeInt(this.isReplyCommentStatus);
        dest.writeList(this.videoCommentLike);
    }

    public void readFromParcel(Parcel source) {
        this.commentId = source.readLong();
        this.postId = source.readLong();
        this.commentedId = source.readLong();
        this.uid = source.readInt();
        this.commentTime = source.readLong();
        this.comMsg = source.readString();
        this.likeIdByGetter = source.readLong();
        this.likeCount = source.readInt();
        this.nickName = source.readString();
        this.avatarUrl = source.readString();
        // readList appends into the given list, so atUids is cleared first.
        this.atUids.clear();
        source.readList(this.atUids, Integer.class.getClassLoader());
        this.replyName = source.readString();
        this.floor = source.readInt();
        this.isReplyCommentStatus = source.readInt();
        source.readList(this.videoCommentLike, VideoCommentLike.class.getClassLoader());
        // comment is not parceled; it is rebuilt from comMsg after the read.
        this.comment = parseComment();
    }

    @Override
    public Object fiferSource() {
        return commentId;
    }
}
