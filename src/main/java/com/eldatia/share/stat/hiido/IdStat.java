/*
 * Returns ids as unsigned 32-bit values held in a long: the session uid, or 0 for visitors, and
 * the config service's short id, or 0 when that service is unbound.
 */
package com.eldatia.share.stat.hiido;

import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.config.ConfigServiceProxy;
import com.eldatia.share.utils.storage.UserSession;

public final class IdStat {

    public static long cachedId = 0;

    public static long getStorageId() {
        if (UserSession.isVisitor()) {
            cachedId = 0;
        } else {
            cachedId = UserSession.getUid() & 0xFFFFFFFFL;
        }
        return cachedId;
    }

    public static long getConfigId() {
        try {
            return ConfigServiceProxy.getShortId() & 0xFFFFFFFFL;
        } catch (YYServiceUnboundException e) {
            return 0;
        }
    }
}
