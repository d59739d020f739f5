/*
 * Times the stages of the current publish mission and sends the result as one ReportData. reset
 * starts each mission with cleared timers, an empty event log and a fresh ReportData. Each start
 * and end pair stores an elapsed-realtime difference, and recordEvent builds a trail of event
 * changes. reportPost or reportError copies that trail into uploadPolicy and sends the data. All
 * state lives on the shared getInstance object, so calls for two missions must not interleave.
 */
package com.eldatia.share.stat.metrics;

import android.os.SystemClock;

import com.eldatia.share.transfer.publish.ImagePublishMission;
import com.eldatia.share.transfer.publish.Mission;

import java.util.Locale;

/** 视频上传指标 **/
public class ReportTimer {
    /**
     * volatile together with the double check in getInstance lets every thread see one fully built
     * instance.
     */
    private static volatile ReportTimer instance;

    private int lastEventType;

    private long lastEventTime;

    private StringBuilder eventLog;

    /**
     * Start times are elapsed realtime in ms and are 0 after reset, so an end call without its
     * matching start stores the time since boot.
     */
    private long preprocessStart;
    private long uploadStart;
    private long publishStart;

    private ReportData data;

    public ReportTimer() {
        lastEventType = -1;
        lastEventTime = -1;

        eventLog = new StringBuilder();
        data = new ReportData();
    }

    public static ReportTimer getInstance() {
        if (instance == null) {
            synchronized (ReportTimer.class) {
                if (instance == null) {
                    instance = new ReportTimer();
                }
            }
        }
        return instance;
    }

    public final void reset(Mission mission) {
        /* client stat */
        preprocessStart = 0;
        uploadStart = 0;
        publishStart = 0;
        lastEventType = -1;
        lastEventTime = -1;
        data = new ReportData();
        eventLog = new StringBuilder();

        // Other missions keep type 0.
        if (mission instanceof ImagePublishMission) {
            data.type = 2;
        }
    }

    public final void setResolution(int width, int height) {
        data.uploadDensity = String.format(Locale.US, "%d*%d", width, height);
    }

    public final void setUploadSpeed(int speed) {
        data.uploadSpeed = speed;
    }

    public final void recordEvent(int event) {
        // Repeats of the previous event and -1 are skipped. Example: event 3 at 1000 ms and then
        // event 5 at 1250 ms append "3_0," and then "5_250,".
        if (event != lastEventType && event != -1) {

            if (lastEventTime == -1) {
                // The first event measures from itself, so its gap is 0.
                lastEventTime = SystemClock.elapsedRealtime();
            }
            eventLog.append(event).append("_").append(SystemClock.elapsedRealtime() - lastEventTime).append(",");
            lastEventTime = SystemClock.elapsedRealtime();
            lastEventType = event;
        }
    }

    public final void setUploadSize(long size) {
        data.uploadSize = size;
    }

    public final void setTaskId(long taskId) {
        data.taskId = taskId;
    }

    public final void startPreprocess() {
        preprocessStart = SystemClock.elapsedRealtime();
    }

    public final void endPreprocess() {
        data.preprocessTime = SystemClock.elapsedRealtime() - preprocessStart;
    }

    public final void startUpload() {
        uploadStart = SystemClock.elapsedRealtime();
    }

    public final void endUpload() {
        data.uploadTime = SystemClock.elapsedRealtime() - uploadStart;
    }

    public final void startPublish() {
        publishStart = SystemClock.elapsedRealtime();
    }

    public final void endPublish() {
        data.publishTime = SystemClock.elapsedRealtime() - publishStart;
    }

    public final void reportPost(long postId) {
        // The event trail is copied at report time, and the timer is not reset, so later events
        // keep appending to it.
        data.uploadPolicy = eventLog.toString();
        data.postId = postId;
        data.report((byte) 0);
    }

    public final void reportError(int error, int internal) {
        data.uploadPolicy = eventLog.toString();
        data.errorReason = error;
        data.internalReason = internal;
        data.report((byte)1);
    }
}
