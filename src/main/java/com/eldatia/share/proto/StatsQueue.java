/*
 * Forwards every ReportObserver callback, unchanged and on the calling thread, to the observer
 * given at construction.
 */
package com.eldatia.share.proto;

import sg.bigo.svcapi.report.NetEventLog;
import sg.bigo.svcapi.report.ReportObserver;

public final class StatsQueue implements ReportObserver {
    /**
     * Receives every report, reset and toggle call; the constructor stores whatever it is given.
     */
    ReportObserver delegate;

    StatsQueue(ReportObserver reportObserver) {
        this.delegate = reportObserver;
    }

    @Override // sg.bigo.svcapi.report.ReportObserver
    public final void onReport(NetEventLog netEventLog) {
        this.delegate.onReport(netEventLog);
    }

    @Override // sg.bigo.svcapi.report.ReportObserver
    public final void onReset() {
        this.delegate.onReset();
    }

    @Override // sg.bigo.svcapi.report.ReportObserver
    public final void onToggle(boolean enabled) {
        this.delegate.onToggle(enabled);
    }
}
