/*
 * Reports the install event: builds a payload holding the new-user value passed in plus four hdid
 * readings taken from the StatisApi context, sends it as the install act, and hands the boolean
 * outcome to the optional callback.
 */
package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.handler.callback.ResultCallback;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.inner.util.hdid.HdidInfo;
import com.yy.hiidostatis.inner.util.log.Logger;

final class InstallReportTask
	implements Runnable
{
    final StatisApi api;
    final ResultCallback callback;
    final int newUser;
    
    InstallReportTask(final StatisApi api, final ResultCallback callback, final int newUser) {
        super();
        this.api = api;
        this.callback = callback;
        this.newUser = newUser;
    }
    
    @Override
    public final void run() {
        // Without a context none of the hdid readings can be taken, so the task stops early and
        // reports false to the callback instead of sending a partial payload.
        if (this.api.context == null) {
            Logger.warn(StatisApi.class, "Input context is null");
            if (this.callback != null) {
                this.callback.onResult(false);
            }
            return;
        }
        final StatisContent to = new StatisContent();
        to.put("new", newUser);
        to.put("htype", HdidInfo.getHtype(this.api.context));
        to.put("hfrom", HdidInfo.getHfrom(this.api.context));
        to.put("htime", HdidInfo.getHtime(this.api.context));
        to.put("sdpm", HdidInfo.getSdpm(this.api.context));
        final boolean success = this.api.reportAct(Act.MBSDK_INSTALL, to, true, true, true);
        if (this.callback != null) {
            this.callback.onResult(success);
        }
    }
}
