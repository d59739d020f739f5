/*
 * Runnable posted by HiidoReporter that sends one named event to HiidoSDK with the given uid and
 * optional parameters.
 */
package com.eldatia.share.stat;

import com.eldatia.share.stat.hiido.IdStat;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.Map;

final class HiidoReportTask implements Runnable {
    final ParamMap params;
    final long uid;
    final String eventName;
    final String extraValue;

    HiidoReportTask(ParamMap paramMap, long uid, String eventName) {
        this.params = paramMap;
        this.uid = uid;
        this.eventName = eventName;
        this.extraValue = null;
    }

    @Override
    public final void run() {
        Property hiidoParams = null;
        // A null ParamMap sends a null Property, and a ParamMap with no entries sends an empty
        // Property.
        if (this.params != null) {
            hiidoParams = new Property();
            if (this.params.size() != 0) {
                for (Map.Entry<String, String> item : this.params.getParams().entrySet()) {
                    String key = item.getKey();
                    hiidoParams.putString(key, item.getValue());
                }
            }
        }
        // Uid 0, which HiidoReporter returns for visitors, is replaced by IdStat.cachedId.
        // extraValue is always null from this constructor.
        HiidoSDK.getInstance().reportEvent(this.uid == 0 ? IdStat.cachedId : this.uid, this.eventName, this.extraValue, hiidoParams);
    }
}
