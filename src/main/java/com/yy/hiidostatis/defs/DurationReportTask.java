/*
 * Reports how long the api has run since its recorded start time, together with session fields
 * read from the props map and the whole map rendered by StatisApi.propsText.
 */
package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Act;

import java.util.Map;

final class DurationReportTask
	implements Runnable
{
    final StatisApi api;
    final long userId;
    final Map props;
    
    DurationReportTask(final StatisApi api, final long userId, final Map props) {
        this.api = api;
        this.userId = userId;
        this.props = props;
    }
    
    @Override
    public final void run() {
        final StatisContent to = new StatisContent();
        to.put("uid", userId);
        // props must be non-null, and these entries, when present, must be Strings; otherwise the
        // lookup or the casts throw.
        to.put("sid", (String)props.get("sid"));
        to.put("subsid", (String)props.get("subsid"));
        to.put("auid", (String)props.get("auid"));
        if (this.api.startTime != null) {
            final Long n = System.currentTimeMillis() - this.api.startTime;
            // dur is set only when the elapsed time is positive: a start of 1000 and a current
            // time of 61000 give dur 60000 ms. A zero or negative difference leaves it out.
            if (n > 0L) {
                to.put("dur", n.longValue());
            }
        }
        to.put("prop", StatisApi.propsText(props));
        this.api.reportAct(Act.MBSDK_DO1, to, true, true, true);
    }
}
