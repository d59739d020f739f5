/*
 * Collects a crash record for one Throwable on the thread that runs it and passes it to reportAct.
 * The record holds the stack trace text, a root flag, total and available memory, ROM and SD card
 * sizes, a random crash id, the last stored page, the package name, and the process and thread.
 * Nothing is sent when the api has no context, since most of the device readings need it.
 */
package com.yy.hiidostatis.defs;

import android.os.Process;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.inner.util.DeviceUtil;
import com.yy.hiidostatis.inner.util.PreferenceStore;
import com.yy.hiidostatis.inner.util.ProcessUtil;
import com.yy.hiidostatis.inner.util.log.Logger;

import java.util.UUID;

final class CrashReportTask
	implements Runnable
{
    final StatisApi api;
    final long userId;
    final Throwable error;
    
    CrashReportTask(final StatisApi api, final long userId, final Throwable error) {
        this.api = api;
        this.userId = userId;
        this.error = error;
    }
    
    @Override
    public final void run() {
        if (this.api.context == null) {
            Logger.warn(StatisApi.class, "Input context is null");
            return;
        }
        final StatisContent to = new StatisContent();
        to.put("uid", userId);
        to.put("crashmsg", StatisApi.stackTraceText(error));
        to.put("rtyp", 1);
        to.put("rot", DeviceUtil.isRooted() ? 1 : 0);
        to.put("tram", DeviceUtil.getTotalMemory(this.api.context));
        to.put("trom", DeviceUtil.getTotalRom());
        to.put("tsd", DeviceUtil.getTotalSdCard());
        to.put("aram", DeviceUtil.getAvailableMemory(this.api.context));
        to.put("arom", DeviceUtil.getAvailableRom());
        to.put("asd", DeviceUtil.getAvailableSdCard());
        to.put("ctyp", "1");
        // A fresh random UUID is made on each run, so two runs for the same error get distinct
        // crash ids.
        to.put("crashid", UUID.randomUUID().toString());
        if (this.api.startTime != null) {
            // This is the time in seconds since the api's start time, using integer division:
            // 125400 ms gives 125. The field is left out while no start time is recorded.
            to.put("ltime", (System.currentTimeMillis() - this.api.startTime) / 1000L);
        }
        to.put("cpage", PreferenceStore.getInstance().getString(this.api.context, "PREF_CPAGE", null));
        to.put("cpkg", DeviceUtil.getPackageName(this.api.context));
        // This is the process name, then '#', then the id of the thread running this task, for
        // example "com.app#4521".
        to.put("cthread", ProcessUtil.getProcessName(this.api.context) + "#" + Process.myTid());
        this.api.reportAct(Act.MBSDK_CRASH, to, true, true, false);
    }
}
