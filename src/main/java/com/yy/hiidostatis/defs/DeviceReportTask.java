/*
 * Collects device hardware facts for one user and reports them as a single device act through the
 * shared StatisApi, meant to run on whatever executor receives it as a Runnable. The context is
 * checked first because the memory reading needs it, and the outcome goes to the callback when one
 * is present.
 */
package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.handler.callback.ResultCallback;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.inner.util.DeviceUtil;
import com.yy.hiidostatis.inner.util.log.Logger;

final class DeviceReportTask
	implements Runnable
{
    final StatisApi api;
    final ResultCallback callback;
    final StatisContent extra;
    final long userId;
    
    DeviceReportTask(final StatisApi api, final long userId, final StatisContent extra) {
        this.api = api;
        this.callback = null;
        this.userId = userId;
        this.extra = extra;
    }
    
    @Override
    public final void run() {
        if (this.api.context == null) {
            Logger.warn(StatisApi.class, "Input context is null");
            if (this.callback != null) {
                this.callback.onResult(false);
            }
            return;
        }
        final StatisContent to = new StatisContent();
        to.put("uid", userId);
        to.put("cpunum", DeviceUtil.getCpuCount());
        to.put("cpu", DeviceUtil.getCpuName());
        to.put("memory", DeviceUtil.getTotalMemory(this.api.context));
        to.put("rot", DeviceUtil.isRooted() ? 1 : 0);
        // Extra fields are merged only after the five fixed fields are filled; a null extra leaves
        // the payload holding just those five.
        if (this.extra != null) {
            to.putContent(this.extra, true);
        }
        final boolean success = this.api.reportAct(Act.MBSDK_SDKDEVICE, to, true, true, false);
        if (this.callback != null) {
            this.callback.onResult(success);
        }
    }
}
