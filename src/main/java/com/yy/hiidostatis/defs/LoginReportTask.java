/*
 * Sends a login report whose content holds only the user id, passed to reportAct with the first
 * two flags true and the third false.
 */
package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Act;

final class LoginReportTask
	implements Runnable
{
    final StatisApi api;
    final long userId;
    
    LoginReportTask(final StatisApi api, final long userId) {
        this.api = api;
        this.userId = userId;
    }
    
    @Override
    public final void run() {
        final StatisContent to = new StatisContent();
        to.put("uid", userId);
        this.api.reportAct(Act.MBSDK_LOGIN, to, true, true, false);
    }
}
