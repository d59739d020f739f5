/*
 * Extends the simple video item with a distance value, read from attribute key 5 of the proto and
 * appended to the parcel after the parent's fields.
 */
package com.eldatia.share.proto.model;

import android.os.Parcel;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

@Keep
public class VideoDistanceItem extends VideoSimpleItem {
    public int distance;

    public VideoDistanceItem() {
    }

    /**
     * Copies the listed parent fields from an existing item; distance is not available here and
     * stays 0.
     */
    public VideoDistanceItem(VideoSimpleItem item) {
        this.post_id = item.post_id;
        this.poster_uid = item.poster_uid;
        this.post_time = item.post_time;
        this.like_count = item.like_count;
        this.comment_count = item.comment_count;
        this.play_count = item.play_count;
        this.msg_text = item.msg_text;
        this.video_url = item.video_url;
        this.cover_url = item.cover_url;
        this.video_width = item.video_width;
        this.video_height = item.video_height;
        this.name = item.name;
        this.avatarUrl = item.avatarUrl;
        this.likeIdByGetter = item.likeIdByGetter;
        this.dispatchId = item.dispatchId;
        this.isRecommendPost = item.isRecommendPost;
    }

    @Override
    public void readFromProto(@NonNull SimpleVideoPost proto, boolean onLoadProfile, boolean getContent) {
        super.readFromProto(proto, onLoadProfile, getContent);

        if (proto.mapStrAttr.size() > 0) {
            // key 5 holds the distance
            String val = proto.mapStrAttr.get((short) 5);
            if (!TextUtils.isEmpty(val)) {
                try {
                    // The value is parsed as a long and clamped: "3000000000" becomes
                    // Integer.MAX_VALUE and "120" becomes 120. A negative number or unparsable
                    // text leaves distance unchanged.
                    long longDis = Long.parseLong(val);
                    if (longDis > Integer.MAX_VALUE) {
                        distance = Integer.MAX_VALUE;
                    } else if (longDis >= 0) {
                        distance = (int) longDis;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes first and distance last, so readFromParcel must call super before
        // reading distance.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.distance);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        this.distance = source.readInt();
    }

    public static final Creator<VideoDistanceItem> CREATOR = new VideoDistanceItemCreator();

    @Override
    public String toString() {
        // Appends the distance after the parent's text, for example ",dis:120".
        return super.toString() + ",dis:" + distance;
    }

}
