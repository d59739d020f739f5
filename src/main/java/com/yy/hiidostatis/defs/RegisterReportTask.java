/*
 * Sends a registration report built from the account, name and type, plus the props map rendered
 * by StatisApi.propsText.
 */
package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Act;

import java.util.Map;

final class RegisterReportTask
	implements Runnable
{
    final StatisApi api;
    final String account;
    final String name;
    final String type;
    final Map props;
    
    RegisterReportTask(final StatisApi api, final String account, final String name, final String type, final Map props) {
        super();
        this.api = api;
        this.account = account;
        this.name = name;
        this.type = type;
        this.props = props;
    }
    
    @Override
    public final void run() {
        final StatisContent to = new StatisContent();
        // The account string fills both uid and acc, whereas the other tasks put a numeric user id
        // in uid.
        to.put("uid", account);
        to.put("acc", account);
        to.put("name", this.name);
        to.put("type", this.type);
        to.put("prop", StatisApi.propsText(props));
        this.api.reportAct(Act.MBSDK_REG, to, true, true, false);
    }
}
