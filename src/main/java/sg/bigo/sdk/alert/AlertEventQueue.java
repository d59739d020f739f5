/*
 * Keeps unsent alert reports per long key: pendingEvents holds the reports and pendingCounts holds
 * a count for that key. collectEvents turns each collectable key into one AlertEventInfo for
 * FlushEventsTask and removes that key. clearEvents empties both maps through ClearEventsTask on
 * the handler thread.
 */
package sg.bigo.sdk.alert;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.alert.report.AlertEventInfo;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.report.BaseReport;
import sg.bigo.svcapi.report.ReportRecord;
import sg.bigo.svcapi.util.BigoHandlers;

public final class AlertEventQueue {
    ServiceConfig clientInfo;
    String clientId;
    long lastReportTime = 0;
    Map<Long, List<BaseReport>> pendingEvents = new HashMap<>();
    Map<Long, Integer> pendingCounts = new HashMap<>();
    private final Runnable flushTask = new FlushEventsTask(this);
    private Handler handler;
    ProtocolManager sender;

    public AlertEventQueue(ProtocolManager protocolManager, ServiceConfig serviceConfig) {
        this.sender = protocolManager;
        this.clientInfo = serviceConfig;
        this.handler = BigoHandlers.getOtherHandler();
    }

    final List<AlertEventInfo> collectEvents() {
        List<AlertEventInfo> list = new ArrayList<>();
        // Iterating over copies lets keys be removed from the live maps inside the loop without a
        // ConcurrentModificationException.
        Map<Long, List<BaseReport>> eventsCopy = new HashMap<>(this.pendingEvents);
        Map<Long, Integer> countsCopy = new HashMap<>(this.pendingCounts);
        // The loop is driven by counts, so a key that has reports but no count entry is never
        // collected.
        for (Long key : countsCopy.keySet()) {
            int count = countsCopy.get(key).intValue();
            BaseReport report = null;
            List<BaseReport> events = eventsCopy.get(key);
            // only the first queued report of each key is sent, with the key's count as description
            if (count > 0 && events != null && events.size() > 0) {
                report = events.get(0);
            }
            // Keys with a count of 0 or less, no reports, or a first report that isn't a
            // ReportRecord stay queued. Example: key 7 with count 3 and two records gives one info
            // with eventDesc "3" from the first record, and key 7 then leaves both maps.
            if (report != null && (report instanceof ReportRecord)) {
                ReportRecord record = (ReportRecord) report;
                AlertEventInfo alertEventInfo = new AlertEventInfo();
                alertEventInfo.eventType = record.sequence;
                alertEventInfo.errorType = record.type;
                alertEventInfo.eventDesc = String.valueOf(count);
                alertEventInfo.uri = record.code;
                alertEventInfo.payload = record.eventName;
                if (record.extras != null) {
                    alertEventInfo.extras.putAll(record.extras);
                }
                list.add(alertEventInfo);
                synchronized (this) {
                    this.pendingEvents.remove(key);
                    this.pendingCounts.remove(key);
                }
            }
        }
        return list;
    }

    public final void clearEvents() {
        // Posting means the clear runs after any work already queued on that handler.
        this.handler.post(new ClearEventsTask(this));
    }
}
