/*
 * Runnable posted by HiidoReporter.reportImmediate that reports a bare event key to HiidoSDK under
 * IdStat.cachedId, with no extra value or parameters.
 */
package com.eldatia.share.stat;

import com.eldatia.share.stat.hiido.IdStat;
import com.yy.hiidostatis.api.HiidoSDK;

final class HiidoSimpleTask implements Runnable {
    final String eventKey;

    HiidoSimpleTask(String eventKey) {
        this.eventKey = eventKey;
    }

    @Override
    public final void run() {
        HiidoSDK.getInstance().reportEvent(IdStat.cachedId, this.eventKey, null, null);
    }
}
