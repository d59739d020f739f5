/*
 * Sends stat events through BLiveStatApi's deferred general-event report: reportAction puts the
 * action number, as a string, under action for event 0104008, and reportMap forwards the caller's
 * map as event 0104010.
 */
package com.eldatia.share.ui.user.stat;

import com.eldatia.share.stat.BLiveStatApi;

import java.util.HashMap;
import java.util.Map;

public final class StatReporter {
    public static void reportAction(int action) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("action", String.valueOf(action));
        send("0104008", paramMap);
    }

    public static void reportMap(Map<String, String> paramMap) {
        send("0104010", paramMap);
    }

    private static void send(String event, Map<String, String> paramMap) {
        // A null map is dropped silently.
        if (paramMap != null) {
            BLiveStatApi.getInstance().reportGeneralEventDefer(event, paramMap);
        }
    }
}
