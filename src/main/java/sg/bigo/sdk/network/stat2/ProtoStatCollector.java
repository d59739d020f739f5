/*
 * Collects per-uri request statistics for one network type and client IP over a reporting window.
 * markSend records a uri and send time under a sequence number. markRecv, markTimeout or
 * markCanceled later consume that record: the first two turn it into a response time or a timeout
 * on the uri's ProtoUnit, and markCanceled just drops it. recordEvent keeps separate event-code
 * counters per uri. exportProtoStats and exportStats summarize each ProtoUnit into four
 * response-time buckets, and exportStats also attaches the event counters.
 */
package sg.bigo.sdk.network.stat2;

import android.os.SystemClock;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.svcapi.TimeoutConfig;

public final class ProtoStatCollector {
    private final int clientIp;
    /**
     * Event-code counters per uri, filled by recordEvent and merged into each UriStat by
     * exportStats.
     */
    private HashMap<Integer, UriCountStat> protoStats = new HashMap<>();
    /**
     * Per-uri request counts and response times. The key is the uri from the send record, or
     * whatever key addProtoUnit is given.
     */
    private SparseArray<ProtoUnit> protoUnits;
    private final byte netType;
    /**
     * Uris exempt from the receive-timeout check. For these, markSend stores no timeout and
     * markRecv counts any elapsed time as a response.
     */
    private SparseBooleanArray noRespFlags;
    /**
     * Pending sends, mapping seqNo to the pair (uri, send uptime narrowed to int). markRecv,
     * markTimeout and markCanceled each remove the entry they consume.
     */
    private SparseArray<Pair<Integer, Integer>> sendTimes;
    /**
     * Receive timeout captured at send time for each seqNo whose uri is not in noRespFlags. It is
     * deleted when that seqNo is resolved.
     */
    private SparseIntArray timeoutValues;

    /**
     * count is the number of requests seen (responses plus timeouts) and is capped at 255, the
     * largest unsigned byte, because the exports cast it to byte. durations holds only the
     * successful response times.
     */
    static final class ProtoUnit {
        int count;
        ArrayList<Integer> durations = new ArrayList<>();

        ProtoUnit() {
        }

        final void addDuration(int duration) {
            // Once count reaches 255, later responses are dropped entirely. Non-positive durations
            // are neither counted nor stored.
            if (this.count < 255 && duration > 0) {
                this.count++;
                this.durations.add(duration);
            }
        }

        final void recordTimeout() {
            // A timeout raises count but adds no duration, so count minus durations.size() equals
            // the number of timeouts.
            if (this.count < 255) {
                this.count++;
            }
        }
    }

    /**
     * noTimeoutUris is kept by reference, so later changes to it by its owner change which sends
     * get a timeout.
     */
    public ProtoStatCollector(byte netType, int clientIp, SparseBooleanArray noTimeoutUris) {
        this.netType = netType;
        this.clientIp = clientIp;
        this.sendTimes = new SparseArray<>();
        this.protoUnits = new SparseArray<>();
        this.noRespFlags = noTimeoutUris;
        this.timeoutValues = new SparseIntArray();
    }

    /**
     * Builds the NetTypeStat shape: one ResponseStat per ProtoUnit, keyed by uri. The request and
     * response totals are only logged.
     */
    public final ProtoStatReport.NetTypeStat exportProtoStats() {
        ProtoStatReport.NetTypeStat netTypeStat = new ProtoStatReport.NetTypeStat();
        netTypeStat.netType = this.netType;
        netTypeStat.clientIp = this.clientIp;
        int resCount = 0;
        int reqCount = 0;
        for (int i = 0; i < this.protoUnits.size(); i++) {
            ProtoUnit protoUnit = this.protoUnits.valueAt(i);
            if (protoUnit != null) {
                int duration;
                reqCount += protoUnit.count;
                resCount += protoUnit.durations.size();
                int uri = this.protoUnits.keyAt(i);
                ProtoStatReport.ResponseStat responseStat = new ProtoStatReport.ResponseStat();
                responseStat.reqCnt = (byte) protoUnit.count;
                int sumOver2000 = 0;
                int countOver2000 = 0;
                int countUpTo2000 = 0;
                int countUpTo500 = 0;
                int countUpTo200 = 0;
                int sumUpTo2000 = 0;
                int sumUpTo500 = 0;
                int sumUpTo200 = 0;
                // Response times are grouped into four buckets: up to 200ms, 500ms, 2000ms and above.
                Iterator it = protoUnit.durations.iterator();
                // Example: durations 150, 250, 300 and 2500 give bucket 1 an average of 150 with
                // count 1, bucket 2 an average of 275 with count 2, and bucket 4 an average of
                // 2500 with count 1. Bucket 3 keeps its defaults.
                while (it.hasNext()) {
                    duration = ((Integer) it.next()).intValue();
                    if (duration > 0 && duration <= 200) {
                        sumUpTo200 += duration;
                        countUpTo200++;
                    } else if (duration > 200 && duration <= 500) {
                        sumUpTo500 += duration;
                        countUpTo500++;
                    } else if (duration > 500 && duration <= 2000) {
                        sumUpTo2000 += duration;
                        countUpTo2000++;
                    } else if (duration > 2000) {
                        countOver2000++;
                        sumOver2000 += duration;
                    }
                }
                // A bucket is written only when it has samples and a positive sum, and empty
                // buckets keep the ResponseStat defaults. The average uses integer division and is
                // narrowed to short, and the count is narrowed to byte.
                if (!(sumUpTo200 <= 0 || countUpTo200 <= 0 || countUpTo200 == 0)) {
                    responseStat.timeDist1 = (short) (sumUpTo200 / countUpTo200);
                    responseStat.resCnt1 = (byte) countUpTo200;
                }
                if (!(sumUpTo500 <= 0 || countUpTo500 <= 0 || countUpTo500 == 0)) {
                    responseStat.timeDist2 = (short) (sumUpTo500 / countUpTo500);
                    responseStat.resCnt2 = (byte) countUpTo500;
                }
                if (!(sumUpTo2000 <= 0 || countUpTo2000 <= 0 || countUpTo2000 == 0)) {
                    responseStat.timeDist3 = (short) (sumUpTo2000 / countUpTo2000);
                    responseStat.resCnt3 = (byte) countUpTo2000;
                }
                if (!(sumOver2000 <= 0 || countOver2000 <= 0 || countOver2000 == 0)) {
                    responseStat.timeDist4 = (short) (sumOver2000 / countOver2000);
                    responseStat.resCnt4 = (byte) countOver2000;
                }
                netTypeStat.statsByUri.put(uri, responseStat);
            }
        }
        Logger.info("lorlator-net-linkd", "export proto stat, reqCount=" + reqCount + ", resCount=" + resCount);
        return netTypeStat;
    }

    /**
     * Uses the same bucketing as exportProtoStats but returns a flat list of UriStat entries that
     * carry the uri itself, plus any event-code counters recordEvent gathered for that uri.
     */
    public final List<ProtoStatReport2.UriStat> exportStats() {
        List uriStats = new ArrayList();
        int resCount = 0;
        int reqCount = 0;
        for (int i = 0; i < this.protoUnits.size(); i++) {
            ProtoUnit protoUnit = this.protoUnits.valueAt(i);
            if (protoUnit != null) {
                int duration;
                reqCount += protoUnit.count;
                resCount += protoUnit.durations.size();
                ProtoStatReport2.UriStat uriStat = new ProtoStatReport2.UriStat();
                uriStat.reqCnt = (byte) protoUnit.count;
                uriStat.uri = this.protoUnits.keyAt(i);
                int sumOver2000 = 0;
                int countOver2000 = 0;
                int countUpTo2000 = 0;
                int countUpTo500 = 0;
                int countUpTo200 = 0;
                int sumUpTo2000 = 0;
                int sumUpTo500 = 0;
                int sumUpTo200 = 0;
                Iterator it = protoUnit.durations.iterator();
                while (it.hasNext()) {
                    duration = ((Integer) it.next()).intValue();
                    if (duration > 0 && duration <= 200) {
                        sumUpTo200 += duration;
                        countUpTo200++;
                    } else if (duration > 200 && duration <= 500) {
                        sumUpTo500 += duration;
                        countUpTo500++;
                    } else if (duration > 500 && duration <= 2000) {
                        sumUpTo2000 += duration;
                        countUpTo2000++;
                    } else if (duration > 2000) {
                        countOver2000++;
                        sumOver2000 += duration;
                    }
                }
                if (!(sumUpTo200 <= 0 || countUpTo200 <= 0 || countUpTo200 == 0)) {
                    uriStat.timeDist1 = (short) (sumUpTo200 / countUpTo200);
                    uriStat.resCnt1 = (byte) countUpTo200;
                }
                if (!(sumUpTo500 <= 0 || countUpTo500 <= 0 || countUpTo500 == 0)) {
                    uriStat.timeDist2 = (short) (sumUpTo500 / countUpTo500);
                    uriStat.resCnt2 = (byte) countUpTo500;
                }
                if (!(sumUpTo2000 <= 0 || countUpTo2000 <= 0 || countUpTo2000 == 0)) {
                    uriStat.timeDist3 = (short) (sumUpTo2000 / countUpTo2000);
                    uriStat.resCnt3 = (byte) countUpTo2000;
                }
                if (!(sumOver2000 <= 0 || countOver2000 <= 0 || countOver2000 == 0)) {
                    uriStat.timeDist4 = (short) (sumOver2000 / countOver2000);
                    uriStat.resCnt4 = (byte) countOver2000;
                }
                // Uris that have event counters but no ProtoUnit are not exported here;
                // getProtoStats still exposes them.
                if (this.protoStats.get(Integer.valueOf(uriStat.uri)) != null) {
                    uriStat.extras.putAll(this.protoStats.get(Integer.valueOf(uriStat.uri)).asStringMap());
                }
                uriStats.add(uriStat);
            }
        }
        Logger.info("lorlator-net-linkd", "export proto stat, reqCount=" + reqCount + ", resCount=" + resCount);
        return uriStats;
    }

    /**
     * Replaces any unit already stored under key.
     */
    final void addProtoUnit(int key, ProtoUnit value) {
        this.protoUnits.put(key, value);
        LogDelegate.debug("marksend", "addProtoUnit:" + key + "," + value.count + "," + value.durations.size() + "=>" + value.durations);
    }

    final ProtoUnit getProtoUnit(int protocolId) {
        return this.protoUnits.get(protocolId);
    }

    /**
     * True until some outcome has been recorded; pending sends alone leave it empty.
     */
    public final boolean hasNoUnits() {
        return this.protoUnits.size() == 0;
    }

    /**
     * Overwrites any pending record with the same seqNo. The send time is uptimeMillis narrowed to
     * int, and markRecv subtracts in the same int arithmetic, so wraparound cancels out for short
     * intervals.
     */
    public final void markSend(int uri, int seqNo) {
        this.sendTimes.put(seqNo, new Pair(Integer.valueOf(uri), Integer.valueOf((int) SystemClock.uptimeMillis())));
        if (!this.noRespFlags.get(uri, false)) {
            // The timeout value read here is fixed for this request; markRecv compares against the
            // stored value rather than the current config.
            this.timeoutValues.put(seqNo, TimeoutConfig.getReceiveTimeout());
        }
        if (LogDelegate.isVerbose()) {
            // The mask prints seqNo as an unsigned 32-bit value.
            LogDelegate.info("marksend", "#send:" + ResCodeNames.nameOf(uri) + ",seq:" + (((long) seqNo) & 4294967295L));
        }
    }

    /**
     * Returns the uri of the matched send, or 0 if seqNo has no pending record because it was
     * never sent or was already resolved or canceled. ResolveTask treats 0 as no match.
     */
    public final int markRecv(int seqNo) {
        int uptimeMillis;
        int uri;
        Pair pair = this.sendTimes.get(seqNo);
        if (pair != null) {
            uri = ((Integer) pair.first).intValue();
            this.sendTimes.remove(seqNo);
            uptimeMillis = ((int) SystemClock.uptimeMillis()) - ((Integer) pair.second).intValue();
            ProtoUnit protoUnit = this.protoUnits.get(((Integer) pair.first).intValue());
            if (protoUnit == null) {
                protoUnit = new ProtoUnit();
                this.protoUnits.put(((Integer) pair.first).intValue(), protoUnit);
            }
            // For exempt uris, every measured time counts as a response however long it took,
            // although addDuration still drops a 0 ms reply.
            if (this.noRespFlags.get(((Integer) pair.first).intValue(), false)) {
                protoUnit.addDuration(uptimeMillis);
            } else {
                // Responses slower than the receive timeout count as timeouts.
                int receiveTimeout = this.timeoutValues.get(seqNo, TimeoutConfig.getReceiveTimeout());
                this.timeoutValues.delete(seqNo);
                if (uptimeMillis > receiveTimeout) {
                    protoUnit.recordTimeout();
                } else {
                    protoUnit.addDuration(uptimeMillis);
                }
            }
            if (LogDelegate.isVerbose()) {
                LogDelegate.info("marksend", "#recv:" + ResCodeNames.nameOf(((Integer) pair.first).intValue()) + ",seq:" + (((long) seqNo) & 4294967295L) + ",resp time:" + uptimeMillis + "ms");
            }
        } else {
            uri = 0;
            uptimeMillis = 0;
        }
        return uri;
    }

    /**
     * Counts a timeout against the uri sent under seqNo and drops the pending record. A seqNo with
     * no record only has its stored timeout cleared.
     */
    public final void markTimeout(int seqNo) {
        Pair pair = this.sendTimes.get(seqNo);
        this.timeoutValues.delete(seqNo);
        if (pair != null) {
            this.sendTimes.remove(seqNo);
            ProtoUnit protoUnit = this.protoUnits.get(((Integer) pair.first).intValue());
            if (protoUnit == null) {
                protoUnit = new ProtoUnit();
                this.protoUnits.put(((Integer) pair.first).intValue(), protoUnit);
            }
            protoUnit.recordTimeout();
            if (LogDelegate.isVerbose()) {
                LogDelegate.warn("marksend", "#timeout:" + ResCodeNames.nameOf(((Integer) pair.first).intValue()) + ",seq:" + (((long) seqNo) & 4294967295L));
            }
        }
    }

    /**
     * Forgets a pending send without touching any ProtoUnit, so a canceled request affects neither
     * counts nor durations.
     */
    public final void markCanceled(int seqNo) {
        Pair pair = this.sendTimes.get(seqNo);
        this.timeoutValues.delete(seqNo);
        if (pair != null) {
            this.sendTimes.remove(seqNo);
            if (LogDelegate.isVerbose()) {
                LogDelegate.info("marksend", "#canceled:" + ResCodeNames.nameOf(((Integer) pair.first).intValue()) + ",seq:" + (((long) seqNo) & 4294967295L));
            }
        }
    }

    /**
     * Returns HashMap's live values view, which reflects later recordEvent calls.
     */
    public final Collection<UriCountStat> getProtoStats() {
        return this.protoStats.values();
    }

    /**
     * Increments the per-uri counter for eventCode, creating the uri's UriCountStat and starting
     * the counter at 1 when needed.
     */
    public final void recordEvent(int uri, short eventCode) {
        UriCountStat uriCountStat = this.protoStats.get(Integer.valueOf(uri));
        if (uriCountStat == null) {
            uriCountStat = new UriCountStat(uri);
            this.protoStats.put(Integer.valueOf(uri), uriCountStat);
        }
        Short sh = uriCountStat.counts.get(eventCode);
        if (sh != null) {
            // The counter is a short, so incrementing past 32767 wraps to a negative value.
            uriCountStat.counts.put(eventCode, (short) (sh.shortValue() + 1));
        } else {
            uriCountStat.counts.put(eventCode, (short) 1);
        }
    }
}
