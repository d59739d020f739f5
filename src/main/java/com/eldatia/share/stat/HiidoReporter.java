/*
 * Posts HiidoSDK event reports onto the shared "other" handler, so the SDK call runs on that
 * handler's thread instead of the caller's.
 */
package com.eldatia.share.stat;

import com.eldatia.share.utils.HandlerThreads;
import com.eldatia.share.utils.storage.UserSession;

public final class HiidoReporter {

    public static long lastUid = 0;

    public static final void reportEvent(final String eventKey) {
        long uid = getUid();
        reportEventWithParams(uid, eventKey, null);

    }

    public static final void reportEventWithParams(long uid, final String eventKey, ParamMap params) {
        HandlerThreads.getOtherHandler().post(new HiidoReportTask(params, uid, eventKey));
    }

    public static void reportImmediate(String key) {
        HandlerThreads.getOtherHandler().post(new HiidoSimpleTask(key));
    }

    public static long getUid() {
        // Visitors get 0, and others get the int uid widened as unsigned; for example, -1 becomes
        // 4294967295. The result is also stored in lastUid.
        if (UserSession.isVisitor()) {
            lastUid = 0;
        } else {
            lastUid = UserSession.getUid() & 4294967295L;
        }
        return lastUid;
    }
}
