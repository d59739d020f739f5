/*
 * Sends the SDK list report: it encodes the list's UTF-8 bytes with ByteEncoder and reports the
 * result with the user id. A missing context or an empty list stops the report before any
 * encoding.
 */
package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.inner.util.cipher.ByteEncoder;
import com.yy.hiidostatis.inner.util.log.Logger;

final class SdkListReportTask
	implements Runnable
{
    final StatisApi api;
    final String sdkList;
    final long userId;
    
    SdkListReportTask(final StatisApi api, final String sdkList, final long userId) {
        this.api = api;
        this.sdkList = sdkList;
        this.userId = userId;
    }
    
    @Override
    public final void run() {
        if (this.api.context == null || this.sdkList == null || this.sdkList.length() == 0) {
            Logger.warn(StatisApi.class, "Input context is null || sdkList is null");
            return;
        }
        String sdkList = this.sdkList;
        try {
            // If encoding throws, the plain list string assigned above is sent instead, so an
            // encoding failure does not drop the report.
            sdkList = ByteEncoder.encode(this.sdkList.getBytes("UTF-8"));
        }
        catch (Throwable t) {
            Logger.error(StatisApi.class, "encrypt exception %s", t);
        }
        final StatisContent to = new StatisContent();
        to.put("uid", userId);
        to.put("sdklist", sdkList);
        this.api.reportAct(Act.MBSDK_SDKLIST, to, true, true, false);
    }
}
