/*
 * Batches event codes by request type and sends them in delayed bursts. queueEvent appends a code
 * to the entry for its type. If no flush is pending, it posts an EventReportTask on the given
 * handler five seconds later. That task reads pendingEvents and the identity fields, sends them,
 * and resets scheduled. Both pendingEvents and scheduled are shared with the task without any
 * locking.
 */
package sg.bigo.sdk.network.stat2;

import android.os.Handler;
import android.util.SparseArray;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.stat.StatReporter;

public final class EventReporter {
    final byte appType;
    final int appId;
    final int sdkVersion;
    final String appKey;
    private Handler handler;
    StatReporter statManager;
    /**
     * Holds one entry per request type. Repeated codes for the same type append to that entry's
     * list instead of creating new entries.
     */
    SparseArray<StatReportPacket.EventEntry> pendingEvents = new SparseArray<>();
    /**
     * True from the first queued event until EventReportTask sends the batch, so a burst of calls
     * posts only one flush.
     */
    boolean scheduled;
    private Runnable flushTask = new EventReportTask(this);

    public EventReporter(byte appType, int appId, int sdkVersion, String appKey, Handler handler, StatReporter statManager) {
        this.appType = appType;
        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.appKey = appKey;
        this.handler = handler;
        this.statManager = statManager;
    }

    public final void queueEvent(int reqType, short eventCode) {
        StatReportPacket.EventEntry eventEntry = this.pendingEvents.get(reqType);
        if (eventEntry == null) {
            eventEntry = new StatReportPacket.EventEntry();
            eventEntry.eventId = reqType;
            this.pendingEvents.put(reqType, eventEntry);
        }
        eventEntry.durations.add(Short.valueOf(eventCode));
        if (LogDelegate.isVerbose()) {
            LogDelegate.debug("marksend", "queueEvent:" + reqType + "->" + eventCode);
        }
        // Queued events are flushed in one report after a short delay.
        if (!this.scheduled) {
            this.handler.postDelayed(this.flushTask, 5000);
            this.scheduled = true;
        }
    }
}
