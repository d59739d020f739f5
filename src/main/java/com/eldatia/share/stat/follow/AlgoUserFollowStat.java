/*
 * Builds one follow-click event from the caller's arguments as a string map, logs it at warning
 * level and sends it immediately through BLiveStatApi rather than deferring it.
 */
package com.eldatia.share.stat.follow;

import android.text.TextUtils;
import android.util.Log;

import com.eldatia.share.stat.BLiveStatApi;

import java.util.HashMap;

public final class AlgoUserFollowStat {

    public static void reportFollowClick(long postId, int upId, int followType, String dispatchId, String refer, int callingPackage, int entrance, int action) {
        // post_info is the entrance with a fixed second part, e.g. entrance 7 gives "7:0".
        String postInfo = String.valueOf(entrance) + ":0";

        HashMap<String, String> map = new HashMap<>(9);
        // Actions 1 and 2 give follow_status 1; any other action gives 0.
        int followStatus = (action == 2 || action == 1) ? 1 : 0;
        map.put("post_id", String.valueOf(postId));
        map.put("dispatch_id", TextUtils.isEmpty(dispatchId) ? "" : dispatchId);
        // Widening then masking reads upId as unsigned, e.g. -1 becomes 4294967295.
        map.put("up_uid", String.valueOf((long) upId & 0xFFFFFFFFL));
        map.put("refer", refer);
        map.put("post_info", postInfo);
        map.put("type", String.valueOf(followType));
        map.put("source", String.valueOf(callingPackage));
        map.put("follow_type", String.valueOf(action));
        map.put("follow_status", String.valueOf(followStatus));
        Log.w("AlgoUserFollowStat", "markUserFollowClick args == " + map);

        BLiveStatApi.getInstance().reportGeneralEventImmediately("0205004", map);
    }
}
