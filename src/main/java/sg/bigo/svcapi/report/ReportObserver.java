/*
 * Receives a reset, each NetEventLog record, and an enabled toggle.
 */
package sg.bigo.svcapi.report;

public interface ReportObserver {
    void onReset();
    void onReport(NetEventLog rec);
    void onToggle(boolean enabled);
}
