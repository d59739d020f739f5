/*
 * Records the life of one numbered action (start, result, cancel, UI handling) as statistics
 * events. create keeps one shared ActionStat per seqId in a concurrent map. put collects fields,
 * and report hands a snapshot of them to ReportTask on a background thread, which adds network and
 * timing fields before sending. reportResult and reportCancel end the action by dropping it from
 * the map, and they measure cost from the time reportStart recorded.
 */
package com.eldatia.share.stat;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

public final class ActionStat {
    int seqId;
    public static long startupTs = -1L;
    boolean isFirstPull = false;
    private long actionStartTime;
    long baseTime = 0L;
    public static long mainCreateTs = -1L;
    public static long lastHttpSucTs = -1L;
    public static long lastHttpReqTs = -1L;
    private static ConcurrentHashMap<Integer, ActionStat> instances = new ConcurrentHashMap<>();
    private static volatile int firstSeqId = 0;
    private HashMap<String, String> params;
    byte type;

    private ActionStat(int seqId) {
        this.params = new HashMap<>();
        this.seqId = seqId;
        type = 1;
    }

    public static ActionStat create(int seqId) {
        instances.putIfAbsent(seqId, new ActionStat(seqId));
        ActionStat stat = instances.get(seqId);
        // Only the first create with a non-zero seqId sets firstSeqId and flags isFirstPull;
        // passing 0 leaves firstSeqId at 0, so a later call still qualifies.
        if (firstSeqId == 0) {
            firstSeqId = seqId;
            stat.isFirstPull = true;
        }
        return stat;
    }

    public final ActionStat put(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public final void report() {
        // The copy is sent and params is cleared, so each report carries only the keys put since
        // the previous one.
        HashMap<String, String> map = new HashMap<>(params);
        params.clear();
        long now = SystemClock.elapsedRealtime();
        // action_ts is elapsed realtime minus baseTime, which starts at 0.
        map.put("action_ts", String.valueOf(now - baseTime));
        TaskScheduler.getInstance().execute(TaskType.BACKGROUND, new ReportTask(this, map));
        // A seqId of -1 is not kept in the map after its first report.
        if (seqId == -1)
            remove();
    }

    public final void reportStart() {
        actionStartTime = SystemClock.elapsedRealtime();
        put("action", Integer.valueOf(1)).report();
    }

    public final void reportResult(int resCode, int resListSize) {
        // Cost is measured from reportStart; for example, a start at 10000 ms and a result at
        // 10350 ms give 350.
        long cost = SystemClock.elapsedRealtime() - actionStartTime;
        ((put("action", Integer.valueOf(2)).put("cost", Long.valueOf(cost)).put("res_code", Integer.valueOf(resCode))).put("res_list_size", Integer.valueOf(resListSize))).report();
        remove();
    }

    public final void reportCancel() {
        long cost = SystemClock.elapsedRealtime() - actionStartTime;
        put("action", Integer.valueOf(3)).put("cost", Long.valueOf(cost)).report();
        remove();
    }

    public final void reportUiHandled(boolean isLastPos, long uiCost) {
        LogDelegate.debug("cctest", "reportResHandleByUI first:" + isLastPos + ", uiCost:" + uiCost);
        // ReportTask reads isFirstPull when it runs, so the queued report sees this new value.
        isFirstPull = isLastPos;
        put("action", Integer.valueOf(6)).put("cost", Long.valueOf(uiCost)).report();
    }
    private void remove(){
        instances.remove(seqId);
    }
}
