/*
 * Flushes the events an EventReporter has queued. When any are pending, it copies them into one
 * StatReportPacket stamped with the reporter's identity fields, clears the queue, hands the packet
 * to the stat reporter with code 27080, and clears the scheduled flag so that the next queued
 * event arms a new flush.
 */
package sg.bigo.sdk.network.stat2;

import sg.bigo.log.LogDelegate;

final class EventReportTask implements Runnable {
    final EventReporter owner;
    EventReportTask(EventReporter owner) {
        this.owner = owner;
    }

    public final void run() {
        if (this.owner.pendingEvents.size() > 0) {
            StatReportPacket statReportPacket = new StatReportPacket();
            statReportPacket.uid = this.owner.appId;
            statReportPacket.netType = this.owner.appType;
            statReportPacket.platform = (byte) 0;
            statReportPacket.appId = this.owner.appKey;
            statReportPacket.flags = this.owner.sdkVersion;
            // SparseArray.valueAt walks entries in ascending key order, so events go out sorted by
            // event id.
            for (int i = 0; i < this.owner.pendingEvents.size(); i++) {
                statReportPacket.events.add(this.owner.pendingEvents.valueAt(i));
            }
            // The queue is cleared only after every entry has been copied, so events queued
            // afterwards go into the next packet.
            this.owner.pendingEvents.clear();
            this.owner.statManager.reportStatWithCode(statReportPacket, 27080);
            if (LogDelegate.isVerbose()) {
                LogDelegate.info("marksend", "sending event report:" + statReportPacket.events);
            }
            this.owner.scheduled = false;
        }
    }
}
