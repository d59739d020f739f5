/*
 * Sends a device-identity report with the user id, four HdidInfo readings taken from the api
 * context, and the server time when it can be fetched. The report goes to reportAct with all three
 * flags true.
 */
package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.inner.ReporterFactory;
import com.yy.hiidostatis.inner.util.hdid.HdidInfo;
import com.yy.hiidostatis.inner.util.log.Logger;

final class DoReportTask
	implements Runnable
{
    final StatisApi api;
    final long userId;
    
    DoReportTask(final StatisApi api, final long userId) {
        this.api = api;
        this.userId = userId;
    }
    
    @Override
    public final void run() {
        final StatisContent to = new StatisContent();
        to.put("uid", userId);
        to.put("htype", HdidInfo.getHtype(this.api.context));
        to.put("hfrom", HdidInfo.getHfrom(this.api.context));
        to.put("htime", HdidInfo.getHtime(this.api.context));
        to.put("sdpm", HdidInfo.getSdpm(this.api.context));
        try {
            // If the server-time lookup throws, srvtm is left out and only the error is logged;
            // the report is still sent.
            to.put("srvtm", ReporterFactory.getServerTimeSource(this.api.context, this.api.config).getServerTime());
        }
        catch (Throwable t) {
            Logger.error(this, "get srvtm error,%s", t);
        }
        this.api.reportAct(Act.MBSDK_DO, to, true, true, true);
    }
}
