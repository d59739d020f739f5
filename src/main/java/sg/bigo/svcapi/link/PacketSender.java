/*
 * Declares a link-level sender, extending ProtocolManager, that exposes status, session id and
 * byte counters. It also takes listener and observer registration, foreground and in-call flags,
 * and handlePacket, which accepts a Releasable packet and returns a boolean.
 */
package sg.bigo.svcapi.link;

import sg.bigo.svcapi.BundleListener;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.Releasable;
import sg.bigo.svcapi.stat.StatListener;
import sg.bigo.svcapi.stat.StatReporter;
import sg.bigo.svcapi.report.ReportObserver;

public interface PacketSender extends ProtocolManager {
    /**
     * Set through setResultCallback, and given a single int result code.
     */
    interface ResultCallback {
        void onResult(int resultCode);
    }

    int getStatus();

    void reset();

    long getTxBytes();

    long getRxBytes();

    /**
     * While in a call the connection keeps its foreground timing.
     */
    void setInCall(boolean inCall);

    int getSessionId();

    void registerListener(String uri, BundleListener listener);

    void addListener(BundleListener listener);

    void addConnStatListener(ConnStatListener listener);

    void setStatListener(StatListener listener);

    void reportStat(StatReporter reporter);

    void setReportObserver(ReportObserver reportObserver);

    void setForeground(boolean foreground);

    void setResultCallback(ResultCallback cb);

    boolean handlePacket(Releasable packet);
}
