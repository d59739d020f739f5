/*
 * Collects UDP ping round trips for one session and sends them in batches through the
 * StatReporter. Requests join pendingPings in send order, and responses fill in rtt by seq.
 * flushPings moves records from the head into completedPings once they are answered, failed or 30
 * s old. sendStat runs when 150 records are complete, on a forced flush, or when the session id
 * changes. Every method is synchronized on the instance.
 */
package sg.bigo.sdk.network.stat;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.stat.StatReporter;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class UdpPingStat {
    private ServiceConfig timeSource;
    private StatReporter statSender;
    private LinkedList<UdpPingRecord> pendingPings;
    private LinkedList<UdpPingRecord> completedPings;
    private long sessionId;
    private int serverIp;
    private int clientIp;
    private Context context;

    public UdpPingStat(Context ctx, StatReporter sender, ServiceConfig config) {
        this.context = ctx;
        this.pendingPings = new LinkedList<>();
        this.completedPings = new LinkedList<>();
        this.statSender = sender;
        this.timeSource = config;
    }

    public final synchronized void addPingRequest(long sessionId, int seq,
                                                  boolean reuseSession, boolean failed,
                                                  int serverIp, int clientIp) {
        // A reused session that has no id of its own is counted under the stored id.
        if (sessionId <= 0 && reuseSession) {
            sessionId = this.sessionId;
        }

        // A new positive id that differs from the stored one first flushes and sends the whole old
        // session through reset.
        if (this.sessionId > 0 && sessionId > 0 && this.sessionId != sessionId) {
            LogDelegate.info("UdpPingStat", "addUdpPingReq, sessionId changed, " + this.sessionId + ", " + sessionId);
            this.reset();
        }

        // Non-positive ids are dropped and no record is created.
        if (sessionId <= 0) {
            LogDelegate.debug("UdpPingStat", "addUdpPingReq met illegal sessionId " + sessionId);
        } else {
            if (sessionId > 0) {
                this.sessionId = sessionId;
            }

            this.serverIp = serverIp;
            this.clientIp = clientIp;
            UdpPingRecord record = new UdpPingRecord(seq);
            // sendTime comes from the config and is used for the report's timestamps; sendElapsed
            // is used to measure rtt.
            record.sendTime = this.timeSource.getLocalInterval();
            record.sendElapsed = SystemClock.elapsedRealtime();
            record.reuseSession = reuseSession;
            // A failed send gets rtt 0 at once, so flushPings treats it as complete.
            if (failed) {
                record.rtt = 0;
                record.failed = true;
            }

            this.pendingPings.add(record);
            this.flushPings(false);
        }
    }

    public final synchronized void addPingResponse(int seq) {
        UdpPingRecord probe = new UdpPingRecord(seq);
        // The search relies on pendingPings being in seq order, as it is when requests arrive with
        // rising seq.
        int index = Collections.binarySearch(this.pendingPings, probe);
        if (index >= 0) {
            UdpPingRecord record = this.pendingPings.get(index);
            long rtt = SystemClock.elapsedRealtime() - record.sendElapsed;
            // Clamped to at least 1 ms, so that 0 stays reserved for failures and timeouts.
            record.rtt = Math.max(1, (int) rtt);
        } else {
            LogDelegate.debug("UdpPingStat", "addUdpPingRes but no udp ping req record is found, might be just reseted. seq: " + seq);
        }

    }

    private synchronized void flushPings(boolean force) {
        long now = SystemClock.elapsedRealtime();

        // Walks from the oldest record and stops at the first one still waiting. Answered records
        // behind it stay pending, and the report keeps send order.
        for (Iterator<UdpPingRecord> iterator = this.pendingPings.iterator(); iterator.hasNext(); ) {
            UdpPingRecord rec = iterator.next();
            if (rec.rtt >= 0 || now - rec.sendElapsed >= 30000L || force) {
                if (rec.rtt < 0) {
                    // Unanswered records that timed out or were forced out are reported with rtt
                    // 0.
                    rec.rtt = 0;
                }

                this.completedPings.add(rec);
                iterator.remove();
            } else {
                break;
            }
        }

        // With force the batch is sent however small it is, as on reset after a session change.
        if (this.completedPings.size() >= 150 || force) {
            this.sendStat();
        }

    }

    public final synchronized void reset() {
        this.flushPings(true);
        this.pendingPings.clear();
    }

    private synchronized void sendStat() {
        if (this.statSender != null && this.completedPings.size() > 0) {
            // Copying and then clearing under the monitor gives the report its own list, and new
            // records start a fresh batch.
            List<UdpPingRecord> list = new ArrayList<>(this.completedPings);
            this.completedPings.clear();
            UdpPingReport stat = new UdpPingReport();
            stat.sessionId = this.sessionId;
            stat.serverIp = this.serverIp;
            stat.clientIp = this.clientIp;
            if (list.size() > 0) {
                // The size check above ensures the list is non-empty here, so startTs and endTs
                // become the send times of the first and last record.
                stat.startTs = list.get(0).sendTime;
                stat.endTs = list.get(list.size() - 1).sendTime;
            } else {
                stat.startTs = 0L;
                stat.endTs = this.timeSource.getLocalInterval();
            }

            for (UdpPingRecord rec : list) {
                UdpPingReport.PingEntry entry = new UdpPingReport.PingEntry();
                // The cast keeps only the low 16 bits of rtt.
                entry.rtt = (short) rec.rtt;
                if (rec.reuseSession) {
                    entry.bits = (short) (entry.bits | 1);
                }

                if (rec.failed) {
                    entry.bits = (short) (entry.bits | 2);
                }

                stat.pingList.add(entry);
            }

            stat.isp = SystemPropUtil.getNetworkOperator(this.context);
            LogDelegate.info("UdpPingStat", "sendStat size: " + stat.pingList.size());
            this.statSender.reportStatWithFlag(stat, 270337, false);
        }
    }
}
