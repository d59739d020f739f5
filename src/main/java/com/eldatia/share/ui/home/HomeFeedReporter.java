/*
 * Builds a statistics event with the fixed id "0105002" on top of LikeBaseReporter, whose setters
 * chain through with() under the keys source_1 and follow_uid. The static helpers turn type codes
 * into values for those setters.
 */
package com.eldatia.share.ui.home;

import com.eldatia.share.stat.LikeBaseReporter;
import com.eldatia.share.utils.storage.UserSession;

public class HomeFeedReporter extends LikeBaseReporter<HomeFeedReporter> {

    /**
     * source为空且type为5时，返回1
     */
    public static Object resolveSource(String source, int type) {
        // For example, resolveSource(null, 5) gives Integer 1, resolveSource(null, 3) gives null,
        // and any non-null source comes back unchanged.
        if (source == null && type == 5) {
            return 1;
        }
        return source;
    }

    @Override
    protected String getEventId() {
        return "0105002";
    }

    public HomeFeedReporter setSource(Object value) {
        return with("source_1", value);
    }

    public HomeFeedReporter setFollowUid(Object value) {
        return with("follow_uid", value);
    }

    /**
     * Mapping: 5 gives 1, and 1 or 2 gives 4; every other type gives 0. The result is a boxed
     * Byte.
     */
    public static Object mapSourceType(int type) {
        byte target = 0;    // Default value

        switch (type) {
            case 5: target = 1; break;
            case 1:
            case 2: target = 4; break;
            default: break;
        }

        return target;
    }

    public static Object mapFollowType(int followType, int uid) {
        byte target = 0;    // Default value
        // The table depends on whether uid is the signed-in user: for others, 0 gives 5 and 2
        // gives 7; for self, 0 gives 4 and 4 gives 6; any other case gives 0.
        if (uid != UserSession.getUid()) {
            switch (followType) {
                case 0: target = 5; break;
                case 2: target = 7; break;
                default: break;
            }
        } else {
            switch (followType) {
                case 0: target = 4; break;
                case 4: target = 6; break;
                default: break;
            }
        }
        return target;
    }
}
