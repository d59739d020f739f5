/*
 * Builds and sends one application-list report on whatever thread runs it. It skips the report
 * when both lists are empty, fills the common head and body into a fresh StatisContent,
 * DES-encrypts the first list with a key derived from that content, and hands the content to the
 * api's reportAct. The second list goes into the report unencrypted. Any failure during filling,
 * encryption or reporting is logged, and that report is dropped.
 */
package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.inner.implementation.CommonFiller;
import com.yy.hiidostatis.inner.util.cipher.CryptUtil;
import com.yy.hiidostatis.inner.util.log.Logger;

final class AppListReportTask
	implements Runnable
{
    final StatisApi api;
    final String appList;
    final String appList2;
    final String type;
    final long userId;
    
    AppListReportTask(final StatisApi api, final String appList, final String appList2, final long userId, final String type) {
        this.api = api;
        this.appList = appList;
        this.appList2 = appList2;
        this.userId = userId;
        this.type = type;
    }
    
    @Override
    public final void run() {
        // The report is skipped only when both lists are null or empty; one non-empty list is
        // enough to continue.
        if ((this.appList == null || this.appList.length() == 0) && (this.appList2 == null || this.appList2.length() == 0)) {
            Logger.warn(StatisApi.class, "applist is empty，no report applist !");
            return;
        }
        final StatisContent to = new StatisContent();
        try {
            final String act = Act.MBSDK_APPLIST.toString();
            CommonFiller.fillCommonHead(this.api.context, to, act, this.api.config.getSdkVer());
            CommonFiller.fillCommonBody(this.api.context, to);
            // the DES key is derived from the act and time fields of this report
            final String desKey = CryptUtil.md5(to.get("act") + to.get("time") + "SALT_PLACEHOLDER").toLowerCase().substring(0, 8);
            Logger.verbose(StatisApi.class, "des key is %s", desKey);
            final String encrypted = CryptUtil.desEncrypt(this.appList, desKey);
            Logger.verbose(StatisApi.class, "applist length is %d", encrypted.length());
            to.put("uid", userId);
            to.put("type", type);
            to.put("applist", encrypted);
            to.put("applist2", this.appList2);
            // The first two flags are false and the third is true, unlike most tasks in this
            // package.
            this.api.reportAct(Act.MBSDK_APPLIST, to, false, false, true);
        }
        catch (Throwable t) {
            Logger.error(StatisApi.class, "encrypt exception %s", t);
        }
    }
}
