/*
 * Sends one report through the api's reporter on the thread that runs it. The content first goes
 * through StatisApi.withCommonFields with the addCommon flag. The encrypt, cache and send flags
 * and the optional timestamp are forwarded unchanged.
 */
package com.yy.hiidostatis.defs;

import com.yy.hiidostatis.api.StatisContent;

final class DispatchTask
	implements Runnable
{
    final StatisApi api;
    final String action;
    final boolean addCommon;
    final boolean needCache;
    final boolean needEncrypt;
    final boolean needSend;
    final StatisContent params;
    final Long timestamp;
    
    DispatchTask(final StatisApi api, final StatisContent params, final boolean addCommon, final String action, final boolean needEncrypt, final boolean needCache, final boolean needSend, final Long timestamp) {
        this.api = api;
        this.params = params;
        this.addCommon = addCommon;
        this.action = action;
        this.needEncrypt = needEncrypt;
        this.needCache = needCache;
        this.needSend = needSend;
        this.timestamp = timestamp;
    }
    
    @Override
    public final void run() {
        try {
            // This needs api.reporter and context to be set by InitTask. A null reporter throws
            // NullPointerException here, and the catch below turns it into a printed stack trace.
            this.api.reporter.report(this.api.context, this.action, StatisApi.withCommonFields(this.api, this.params, this.addCommon), this.needEncrypt, this.needCache, this.needSend, this.timestamp);
        }
        catch (Throwable t) {
            // Any failure, including one from withCommonFields, is printed and swallowed, so the
            // executing thread keeps running.
            t.printStackTrace();
        }
    }
}
