/*
 * Runnable that forwards one content object and action to StatisApi.dispatchReport, passing the
 * addCommon flag for two of its arguments.
 */
package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.inner.implementation.CommonFiller;

final class DispatchLongTask
	extends Object
	implements Runnable
{
    final StatisApi api;
    final String action;
    final boolean addCommon;
    final boolean flag;
    final StatisContent params;
    final boolean useTimestamp;
    
    /**
     * Only params and action come from the caller. The constructor fixes addCommon to true and the
     * other two flags to false.
     */
    DispatchLongTask(final StatisApi api, final StatisContent params, final String action) {
        this.api = api;
        this.addCommon = true;
        this.params = params;
        this.action = action;
        this.flag = false;
        this.useTimestamp = false;
    }
    
    @Override
    public final void run() {
        if (!this.addCommon) {
            CommonFiller.fillSimpleHead(this.params, this.action);
        }
        // Because useTimestamp is false, the last argument is a null Long rather than 0. The
        // ternary's type is Long, so null is never unboxed.
        StatisApi.dispatchReport(this.api, this.action, this.params, this.addCommon, this.addCommon, this.flag, this.useTimestamp ? 0L : null);
    }
}
