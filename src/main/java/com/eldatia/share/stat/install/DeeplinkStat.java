/*
 * Sends one deferred general event per reportDeeplink call, with action fixed to "1" and the
 * deeplink stored under the shared key constants.
 */
package com.eldatia.share.stat.install;

import com.eldatia.share.stat.BLiveStatApi;

import java.util.HashMap;

public final class DeeplinkStat {

    public static boolean debugEnabled = false;

    public static String KEY_POST_ID = "post_id";
    public static String KEY_ACTION = "action";
    public static String KEY_TEST_TYPE = "test_type";
    public static String KEY_DEEPLINK = "deeplink";

    public static void reportDeeplink(String deeplink) {
        HashMap<String, String> data = new HashMap<>();
        data.put(KEY_ACTION, "1");
        // The deeplink is stored as given, so a null goes into the map as null.
        data.put(KEY_DEEPLINK, deeplink);

        BLiveStatApi.getInstance().reportGeneralEventDefer("0104020", data);
    }

}
