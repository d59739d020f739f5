/*
 * Builds parameter maps for login and signup events. Each event is tagged with its action code and
 * passed to the stats API for deferred reporting.
 */
package com.eldatia.share.stat;

import java.util.HashMap;
import java.util.Map;

public final class LoginActionReporter {
    public static void reportLoginOrSignup(int action, int loginOrSignup) {
        Map hashMap = new HashMap();
        hashMap.put("login_or_signup", String.valueOf(loginOrSignup));
        reportAction(action, hashMap);
    }

    public static void reportAction71() {
        reportAction(71, null);
    }

    public static void reportAction70() {
        reportAction(70, null);
    }

    /**
     * A null map is replaced with a new one so every report carries the action entry. A caller's
     * map is changed in place.
     */
    private static void reportAction(int action, Map<String, String> map) {
        if (map == null) {
            map = new HashMap();
        }
        map.put("action", String.valueOf(action));
        BLiveStatApi.getInstance().reportGeneralEventDefer("0104007", map);
    }
}
