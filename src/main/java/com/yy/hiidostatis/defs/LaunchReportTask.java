/*
 * Sends the launch act for an app key and user, enriched with traffic counters and
 * screen-interaction counts read from the shared TrafficMonitor and ScreenMonitor singletons.
 */
package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.monitor.ScreenMonitor;
import com.yy.hiidostatis.defs.monitor.TrafficMonitor;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.inner.util.TextUtil;
import com.yy.hiidostatis.inner.util.log.Logger;

final class LaunchReportTask
	implements Runnable
{
    final StatisApi api;
    final String appKey;
    final long userId;
    
    LaunchReportTask(final StatisApi api, final String appKey, final long userId) {
        this.api = api;
        this.appKey = appKey;
        this.userId = userId;
    }
    
    @Override
    public final void run() {
        // A null or empty key ends the task with only a warning; nothing is reported.
        if (TextUtil.isNullOrEmpty(this.appKey)) {
            Logger.warn(StatisApi.class, "Input appa is null ");
            return;
        }
        final StatisContent to = new StatisContent();
        to.put("uid", userId);
        to.put("appa", this.appKey);
        // The monitor reads sit in one try block so a failure drops only the remaining fields; uid
        // and appa are already set and the act is still sent below.
        try {
            to.put("alr", TrafficMonitor.instance.getAlr());
            to.put("als", TrafficMonitor.instance.getAls());
            to.put("apr", TrafficMonitor.instance.getApr());
            to.put("aps", TrafficMonitor.instance.getAps());
            // Example: 5 clicks and 2 slides give cht = 2 | 0 = 2, while 4 clicks and 3 slides
            // give 3.
            int clickFlag = 0;
            if (ScreenMonitor.instance.getClick() >= 4) {
                clickFlag = 2;
            }
            int slideFlag = 0;
            if (ScreenMonitor.instance.getSlide() >= 3) {
                slideFlag = 1;
            }
            // bit flags: 2 = enough clicks, 1 = enough slides
            to.put("cht", clickFlag | slideFlag);
            to.put("pan", ScreenMonitor.instance.getSlide());
            to.put("tap", ScreenMonitor.instance.getClick());
        }
        catch (Throwable t) {
            Logger.warn(this, "reportLanuch exception=%s", t);
        }
        this.api.reportAct(Act.MBSDK_LANUCH, to, true, true, false);
    }
}
