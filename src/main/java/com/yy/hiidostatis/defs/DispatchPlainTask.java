/*
 * Runnable that forwards one content object and action to StatisApi.dispatchReport, with addCommon
 * true for two arguments, isSync false and no timestamp.
 */
package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.inner.implementation.CommonFiller;

final class DispatchPlainTask
	extends Object
	implements Runnable
{
    final StatisApi api;
    final String action;
    final boolean addCommon;
    final boolean isSync;
    final StatisContent params;
    
    /**
     * Only params and action vary between instances; addCommon is always true and isSync always
     * false.
     */
    DispatchPlainTask(final StatisApi api, final StatisContent params, final String action) {
        this.api = api;
        this.addCommon = true;
        this.params = params;
        this.action = action;
        this.isSync = false;
    }
    
    @Override
    public final void run() {
        if (!this.addCommon) {
            CommonFiller.fillSimpleHead(this.params, this.action);
        }
        // A null final argument means dispatchReport gets no explicit timestamp.
        StatisApi.dispatchReport(this.api, this.action, this.params, this.addCommon, this.addCommon, this.isSync, null);
    }
}
