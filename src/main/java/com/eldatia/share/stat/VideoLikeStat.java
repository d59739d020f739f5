/*
 * Builds the parameter map for event "0205001", logs it, and sends it immediately through
 * BLiveStatApi.
 */
package com.eldatia.share.stat;

import android.text.TextUtils;
import android.util.Log;

import com.eldatia.share.proto.model.VideoSimpleItem;

import java.util.HashMap;

public final class VideoLikeStat {

    public static void reportVideoLike(long postId, int likeUid, int postType, String uExtra, String from, boolean likeType, int source) {
        HashMap<String, String> map = new HashMap();
        map.put("post_id", String.valueOf(postId));
        // A null or empty uExtra becomes "". On the next line the uploader uid is read as
        // unsigned; for example, -2 becomes 4294967294.
        map.put("dispatch_id", TextUtils.isEmpty(uExtra)?"":uExtra);
        map.put("up_uid", String.valueOf(((long) likeUid) & 4294967295L));
        map.put("refer", from);
        map.put("type", String.valueOf(postType));
        map.put("source", String.valueOf(source));
        map.put("like_type", String.valueOf(likeType ? 1 : 0));
        Log.w("PostLikeStat", "makeVideoLikeClick args == " + map);
        BLiveStatApi.getInstance().reportGeneralEventImmediately("0205001", map);
    }

    public static void reportVideoLikeItem(VideoSimpleItem item, String from, boolean likeType) {
        // A null item is ignored, and source is always 1 on this path.
        if (item != null) {
            VideoLikeStat.reportVideoLike(item.post_id, item.poster_uid, item.postType, item.dispatchId, from, likeType, 1);
        }
    }
}
