/*
 * Singleton registry of pre-download records keyed by URL. A start call creates a fresh
 * PreDownloadStat or PreDownloadPlayStat. Progress, network info, token errors and the end time
 * are then written to that record through lookups by URL. submitReport hands a finished record to
 * an IO task, while clearAll reports and drops everything that is left. Calls for a URL that has
 * no record do nothing, and markEnd also logs a warning.
 */
package com.eldatia.share.stat.playback;

import android.os.SystemClock;

import com.eldatia.share.proto.LinkdManager;

import java.util.LinkedHashMap;
import java.util.Map;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

public class PreDownloadStatHelper {
    private static volatile PreDownloadStatHelper instance = null;
    /**
     * The insertion order of this LinkedHashMap sets the order in which clearAll reports the
     * records.
     */
    private final Map<String, PreDownloadStat> statsByUrl = new LinkedHashMap();

    private PreDownloadStatHelper() {
    }

    public static PreDownloadStatHelper getInstance() {
        if (instance == null) {
            synchronized (PreDownloadStatHelper.class) {
                if (instance == null) {
                    instance = new PreDownloadStatHelper();
                }
            }
        }
        return instance;
    }

    public final PreDownloadStat getStat(String url) {
        if (this.statsByUrl.containsKey(url)) {
            return this.statsByUrl.get(url);
        }
        return null;
    }

    public final void removeStat(String url) {
        synchronized (this) {
            if (this.statsByUrl.containsKey(url)) {
                this.statsByUrl.remove(url);
            }
        }
    }

    /**
     * Any old record is removed before the new one is put, so the URL moves to the end of the
     * insertion order. The second argument is written to downloadError, and startTime marks the
     * base that markEnd measures from.
     */
    public final void startPreDownload(String url, int fileSize) {
        synchronized (this) {
            if (this.statsByUrl.containsKey(url)) {
                this.statsByUrl.remove(url);
            }
            this.statsByUrl.put(url, new PreDownloadStat(url));
        }
        PreDownloadStat stat = getStat(url);
        if (stat != null) {
            stat.startTime = SystemClock.elapsedRealtime();
            stat.downloadError = fileSize;
        }
    }

    public final void startPreDownloadPlay(String url, int fileSize) {
        synchronized (this) {
            if (this.statsByUrl.containsKey(url)) {
                this.statsByUrl.remove(url);
            }
            this.statsByUrl.put(url, new PreDownloadPlayStat(url));
        }
        PreDownloadStat stat = getStat(url);
        if (stat != null) {
            stat.startTime = SystemClock.elapsedRealtime();
            stat.downloadError = fileSize;
        }
    }

    public final void setFetchTokenError(String url, long errorCode) {
        PreDownloadStat stat = getStat(url);
        if (stat != null) {
            stat.fetchTokenErrorCode = errorCode;
        }
    }

    /**
     * Each remaining record is reported with hitType forced to 0 before the map is emptied. If a
     * report throws, the error is logged and the map is not cleared.
     */
    public final void clearAll() {
        synchronized (this) {
            try {
                for (Map.Entry<String, PreDownloadStat> item : this.statsByUrl.entrySet()) {
                    PreDownloadStat stat = item.getValue();
                    stat.hitType = 0;
                    stat.report();
                }
                this.statsByUrl.clear();
            } catch (Exception e) {
                LogDelegate.error("PreDownloadStatHelper", e.getLocalizedMessage());
            }
        }
    }

    public final void recordProgress(long localTaskId, String url, int state, int progress) {
        PreDownloadStat stat = getStat(url);
        if (stat != null) {
            stat.updateSpan(state, progress);
            // A localTaskId of -1 keeps the sdkTaskId recorded earlier.
            if (localTaskId != -1) {
                stat.sdkTaskId = localTaskId;
            }
        }
    }

    public final void setNetworkInfo(String url, int downloadTask) {
        PreDownloadStat stat = getStat(url);
        if (stat != null) {
            // The downloadTask argument is stored in downloadError, and linkdRtt takes the value
            // of LinkdManager.getRegState.
            stat.downloadError = downloadTask;
            stat.connectState = LinkdManager.getConnState();
            stat.linkdRtt = LinkdManager.getRegState();
        }
    }

    /**
     * FinishPreDownloadTask only reports and removes a PreDownloadPlayStat, so a plain
     * PreDownloadStat stays in the map until clearAll runs or the URL is started again.
     */
    public final void submitReport(String url) {
        TaskScheduler.getInstance().execute(TaskType.IO, new FinishPreDownloadTask(this, url));
    }

    public final void markEnd(String url, int code) {
        PreDownloadStat stat = getStat(url);
        if (stat == null) {
            LogDelegate.warn("PreDownloadStatHelper", "markPreDownloadEnd: " + url + "is not contains in predownload list");
            return;
        }
        // For example, a startTime of 10000 and a markEnd at 13500 give a spentTime of 3500 ms.
        stat.spentTime = SystemClock.elapsedRealtime() - stat.startTime;
        stat.endCode = code;
    }
}
