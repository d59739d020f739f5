/*
 * Sends a page-view report with the user id and page name through reportAct. The report is skipped
 * when the page name is null or empty, and only a warning is logged.
 */
package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.inner.util.TextUtil;
import com.yy.hiidostatis.inner.util.log.Logger;

final class PageReportTask
	implements Runnable
{
    final StatisApi api;
    final String page;
    final long userId;
    
    PageReportTask(final StatisApi api, final String page, final long userId) {
        this.api = api;
        this.page = page;
        this.userId = userId;
    }
    
    @Override
    public final void run() {
        if (TextUtil.isNullOrEmpty(this.page)) {
            Logger.warn(StatisApi.class, "Input page is null ");
            return;
        }
        final StatisContent to = new StatisContent();
        to.put("uid", userId);
        to.put("page", this.page);
        this.api.reportAct(Act.MBSDK_PAGE, to, true, true, false);
    }
}
