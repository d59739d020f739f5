/*
 * Sends one already-serialised event string through reportAct, with the user id and the server
 * time when it can be fetched. CustomEventTask queues this task with the string from
 * EventInfo.getResult.
 */
package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.inner.ReporterFactory;
import com.yy.hiidostatis.inner.util.TextUtil;
import com.yy.hiidostatis.inner.util.log.Logger;

final class EventReportTask
	implements Runnable
{
    final StatisApi api;
    final String event;
    final long userId;
    
    EventReportTask(final StatisApi api, final String event, final long userId) {
        this.api = api;
        this.event = event;
        this.userId = userId;
    }
    
    @Override
    public final void run() {
        // A null or empty event string produces no report.
        if (TextUtil.isNullOrEmpty(this.event)) {
            Logger.warn(StatisApi.class, "Input event is null ");
            return;
        }
        final StatisContent to = new StatisContent();
        to.put("uid", userId);
        to.put("event", this.event);
        try {
            // A failed server-time lookup drops only srvtm; the event is still reported.
            to.put("srvtm", ReporterFactory.getServerTimeSource(this.api.context, this.api.config).getServerTime());
        }
        catch (Throwable t) {
            Logger.error(this, "get srvtm error,%s", t);
        }
        this.api.reportAct(Act.MBSDK_EVENT, to, true, true, false);
    }
}
