package com.eldatia.share.proto.networkclient.http.stat;

import android.content.Context;

import com.eldatia.share.proto.networkclient.http.stat.HttpStatManager.HttpStatRecord;
import com.eldatia.share.utils.HandlerThreads;

import java.util.HashMap;

import sg.bigo.common.AppContextHolder;
import sg.bigo.log.LogDelegate;

/**
 * Aggregates finished records into HttpStatUnit entries. statUnits and scheduled are accessed only
 * from tasks posted to the other-handler thread.
 */
public final class HttpStatCollector {
    Runnable flushTask = new FlushTask(this);

    public HashMap<String, HttpStatUnit> statUnits = new HashMap<>();
    boolean scheduled = false;

    /**
     * Nothing is recorded while the app is in the background. A copy is posted so later changes
     * to the caller's record do not affect the queued report.
     */
    public final void addStat(Context context, HttpStatRecord statData) {
        if (AppContextHolder.isBackground()) {
            LogDelegate.info("HttpStatCollector", "addStat return for the app is in background.");
            return;
        }
        HandlerThreads.getOtherHandler().post(new StatReportTask(this, context, statData.copy()));
    }
}
