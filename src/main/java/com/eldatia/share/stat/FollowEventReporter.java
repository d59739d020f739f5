/*
 * Sends a follow event deferred under id 0104013, with action, follow_uid and source converted to
 * strings. When action is 1, it also sends af_follow to AppsFlyer with no extra values.
 */
package com.eldatia.share.stat;

import com.appsflyer.AppsFlyerLib;
import sg.bigo.common.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public final class FollowEventReporter {
    public static void reportFollow(byte action, int followUid, byte source) {
        Map<String, String> map = new HashMap<>();
        map.put("action", String.valueOf(action));
        map.put("follow_uid", String.valueOf(followUid));
        map.put("source", String.valueOf(source));

        BLiveStatApi.InstanceHolder.instance.reportGeneralEventDefer("0104013", map);
        if (action == 1) {
            AppsFlyerLib.getInstance().trackEvent(AppContextHolder.getContext(), "af_follow", null);
        }
    }
}
