package com.eldatia.share.proto.networkclient.http.stat;

import com.eldatia.share.stat.StatHolder;

import java.util.ArrayList;

/**
 * Delayed flush: computes and reports every pending unit and clears the map after the 3-minute
 * timer set by StatReportTask.
 */
final class FlushTask implements Runnable {
    final HttpStatCollector collector;

    FlushTask(HttpStatCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void run() {
        // Clear the flag first so the next report can schedule a new flush.
        this.collector.scheduled = false;
        if (this.collector.statUnits.size() > 0) {
            for (String key : this.collector.statUnits.keySet()) {
                this.collector.statUnits.get(key).calculate();
            }
            StatHolder.getInstance();
            HttpStatUnit.reportStatEvents(new ArrayList<>(this.collector.statUnits.values()));
            this.collector.statUnits.clear();
        }
    }
}
