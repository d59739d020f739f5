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

/**
 * Per-period request statistics. It matches sends to responses by seqNo and aggregates per uri
 * into ProtoUnits. Not synchronized, so callers must use one thread.
 */
public final class ProtoStatCollector {
    private final int clientType;
    private HashMap<Integer, UriCountStat> protoStats = new HashMap<>();
    /**
     * Per-uri counts and durations, keyed by uri or by the protocol id given to addProtoUnit.
     */
    private SparseArray<ProtoUnit> protoUnits;
    private final byte protocolType;
    private SparseBooleanArray noRespFlags;
    /**
     * seqNo to a pair of uri and send time in uptime millis truncated to int.
     */
    private SparseArray<Pair<Integer, Integer>> sendTimes;
    /**
     * seqNo to the receive timeout captured at send time, so later config changes don't affect
     * requests already in flight.
     */
    private SparseIntArray timeoutValues;

    /**
     * count includes both answered and timed-out requests, while durations holds answered ones
     * only; count is capped at 255 to fit the byte it is exported as.
     */
    static final class ProtoUnit {
        int count;
        ArrayList<Integer> durations = new ArrayList<>();

        ProtoUnit() {
        }

        final void addDuration(int duration) {
            // Once count hits 255, later samples are silently dropped.
            if (this.count < 255 && duration > 0) {
                this.count++;
                this.durations.add(duration);
            }
        }

        final void recordTimeout() {
            if (this.count < 255) {
                this.count++;
            }
        }
    }

    public ProtoStatCollector(byte platformType, int protocolType, SparseBooleanArray noTimeoutSeqIds) {
        // The first argument is stored as protocolType and exported as netType; the second is
        // exported as clientIp.
        this.protocolType = platformType;
        this.clientType = protocolType;
        this.sendTimes = new SparseArray<>();
        this.protoUnits = new SparseArray<>();
        // The set is shared by reference, not copied.
        this.noRespFlags = noTimeoutSeqIds;
        this.timeoutValues = new SparseIntArray();
    }

    /**
     * Summarizes each unit into four latency buckets, each holding an average and a count.
     */
    public final ProtoStatReport.NetTypeStat exportProtoStats() {
        ProtoStatReport.NetTypeStat netTypeStat = new ProtoStatReport.NetTypeStat();
        netTypeStat.netType = this.protocolType;
        netTypeStat.clientIp = this.clientType;
        int i = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < this.protoUnits.size(); i3++) {
            ProtoUnit protoUnit = this.protoUnits.valueAt(i3);
            if (protoUnit != null) {
                int i4;
                i2 += protoUnit.count;
                i += protoUnit.durations.size();
                int keyAt = this.protoUnits.keyAt(i3);
                ProtoStatReport.ResponseStat responseStat = new ProtoStatReport.ResponseStat();
                // Safe as a byte only because count never exceeds 255.
                responseStat.reqCnt = (byte) protoUnit.count;
                int i5 = 0;
                int i6 = 0;
                int i7 = 0;
                int i8 = 0;
                int i9 = 0;
                int i10 = 0;
                int i11 = 0;
                int i12 = 0;
                // Response times are grouped into four buckets: up to 200ms, 500ms, 2000ms and above.
                Iterator it = protoUnit.durations.iterator();
                while (it.hasNext()) {
                    i4 = ((Integer) it.next()).intValue();
                    if (i4 > 0 && i4 <= 200) {
                        i12 += i4;
                        i9++;
                    } else if (i4 > 200 && i4 <= 500) {
                        i11 += i4;
                        i8++;
                    } else if (i4 > 500 && i4 <= 2000) {
                        i10 += i4;
                        i7++;
                    } else if (i4 > 2000) {
                        i6++;
                        i5 += i4;
                    }
                }
                // Empty buckets keep their default 0 fields. The average is integer division: 150
                // and 170 give 160.
                if (!(i12 <= 0 || i9 <= 0 || i9 == 0)) {
                    // An average above 32767 would wrap in the short cast; only the over-2000
                    // bucket can reach that.
                    responseStat.timeDist1 = (short) (i12 / i9);
                    responseStat.resCnt1 = (byte) i9;
                }
                if (!(i11 <= 0 || i8 <= 0 || i8 == 0)) {
                    responseStat.timeDist2 = (short) (i11 / i8);
                    responseStat.resCnt2 = (byte) i8;
                }
                if (!(i10 <= 0 || i7 <= 0 || i7 == 0)) {
                    responseStat.timeDist3 = (short) (i10 / i7);
                    responseStat.resCnt3 = (byte) i7;
                }
                if (!(i5 <= 0 || i6 <= 0 || i6 == 0)) {
                    responseStat.timeDist4 = (short) (i5 / i6);
                    responseStat.resCnt4 = (byte) i6;
                }
                netTypeStat.statsByUri.put(keyAt, responseStat);
            }
        }
        // reqCount includes timeouts; resCount is answered requests only.
        Logger.info("lorlator-net-linkd", "export proto stat, reqCount=" + i2 + ", resCount=" + i);
        return netTypeStat;
    }

    /**
     * Same bucketing as exportProtoStats, but per uri, with the event counts from recordEvent
     * attached.
     */
    public final List<ProtoStatReport2.UriStat> exportStats() {
        List uriStat = new ArrayList();
        int i = 0;
        int i2 = 0;
        for (int i3 = 0; i3 < this.protoUnits.size(); i3++) {
            ProtoUnit protoUnit = this.protoUnits.valueAt(i3);
            if (protoUnit != null) {
                int i4;
                i2 += protoUnit.count;
                i += protoUnit.durations.size();
                ProtoStatReport2.UriStat uriStat2 = new ProtoStatReport2.UriStat();
                uriStat2.reqCnt = (byte) protoUnit.count;
                uriStat2.uri = this.protoUnits.keyAt(i3);
                int i5 = 0;
                int i6 = 0;
                int i7 = 0;
                int i8 = 0;
                int i9 = 0;
                int i10 = 0;
                int i11 = 0;
                int i12 = 0;
                Iterator it = protoUnit.durations.iterator();
                while (it.hasNext()) {
                    i4 = (int) ((Integer) it.next()).intValue();
                    if (i4 > 0 && i4 <= 200) {
                        i12 += i4;
                        i9++;
                    } else if (i4 > 200 && i4 <= 500) {
                        i11 += i4;
                        i8++;
                    } else if (i4 > 500 && i4 <= 2000) {
                        i10 += i4;
                        i7++;
                    } else if (i4 > 2000) {
                        i6++;
                        i5 += i4;
                    }
                }
                if (!(i12 <= 0 || i9 <= 0 || i9 == 0)) {
                    uriStat2.timeDist1 = (short) (i12 / i9);
                    uriStat2.resCnt1 = (byte) i9;
                }
                if (!(i11 <= 0 || i8 <= 0 || i8 == 0)) {
                    uriStat2.timeDist2 = (short) (i11 / i8);
                    uriStat2.resCnt2 = (byte) i8;
                }
                if (!(i10 <= 0 || i7 <= 0 || i7 == 0)) {
                    uriStat2.timeDist3 = (short) (i10 / i7);
                    uriStat2.resCnt3 = (byte) i7;
                }
                if (!(i5 <= 0 || i6 <= 0 || i6 == 0)) {
                    uriStat2.timeDist4 = (short) (i5 / i6);
                    uriStat2.resCnt4 = (byte) i6;
                }
                if (this.protoStats.get(Integer.valueOf(uriStat2.uri)) != null) {
                    // Event counts are attached only for uris that also have a ProtoUnit.
                    uriStat2.extras.putAll(((UriCountStat) this.protoStats.get(Integer.valueOf(uriStat2.uri))).asStringMap());
                }
                uriStat.add(uriStat2);
            }
        }
        Logger.info("lorlator-net-linkd", "export proto stat, reqCount=" + i2 + ", resCount=" + i);
        return uriStat;
    }

    final void addProtoUnit(int key, ProtoUnit value) {
        // Replaces any unit already stored under this key.
        this.protoUnits.put(key, value);
        LogDelegate.debug("marksend", "addProtoUnit:" + key + "," + value.count + "," + value.durations.size() + "=>" + value.durations);
    }

    final ProtoUnit getProtoUnit(int protocolId) {
        return (ProtoUnit) this.protoUnits.get(protocolId);
    }

    public final boolean hasNoUnits() {
        return this.protoUnits.size() == 0;
    }

    public final void markSend(int uri, int seqNo) {
        // A reused seqNo overwrites the earlier pending send.
        this.sendTimes.put(seqNo, new Pair(Integer.valueOf(uri), Integer.valueOf((int) SystemClock.uptimeMillis())));
        // Uris flagged in noRespFlags get no timeout, so any response time is accepted.
        if (!this.noRespFlags.get(uri, false)) {
            this.timeoutValues.put(seqNo, TimeoutConfig.getReceiveTimeout());
        }
        if (LogDelegate.isVerbose()) {
            // Masking prints seqNo as unsigned: -1 shows as 4294967295.
            LogDelegate.info("marksend", "#send:" + ResCodeNames.nameOf(uri) + ",seq:" + (((long) seqNo) & 4294967295L));
        }
    }

    /**
     * Returns the uri of the matched send, or 0 when seqNo is unknown.
     */
    public final int markRecv(int seqNo) {
        int uptimeMillis;
        int i;
        Pair pair = (Pair) this.sendTimes.get(seqNo);
        if (pair != null) {
            i = ((Integer) pair.first).intValue();
            this.sendTimes.remove(seqNo);
            // The difference of truncated int times stays correct across int wrap as long as the
            // gap is under about 24 days.
            uptimeMillis = ((int) SystemClock.uptimeMillis()) - ((Integer) pair.second).intValue();
            ProtoUnit protoUnit = (ProtoUnit) this.protoUnits.get(((Integer) pair.first).intValue());
            if (protoUnit == null) {
                protoUnit = new ProtoUnit();
                this.protoUnits.put(((Integer) pair.first).intValue(), protoUnit);
            }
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
            i = 0;
            uptimeMillis = 0;
        }
        return i;
    }

    public final void markTimeout(int seqNo) {
        Pair pair = (Pair) this.sendTimes.get(seqNo);
        // Deleted even when no send is pending, so no stale timeout remains.
        this.timeoutValues.delete(seqNo);
        if (pair != null) {
            this.sendTimes.remove(seqNo);
            ProtoUnit protoUnit = (ProtoUnit) this.protoUnits.get(((Integer) pair.first).intValue());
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
     * Forgets a pending send without counting it anywhere.
     */
    public final void markCanceled(int seqNo) {
        Pair pair = (Pair) this.sendTimes.get(seqNo);
        this.timeoutValues.delete(seqNo);
        if (pair != null) {
            this.sendTimes.remove(seqNo);
            if (LogDelegate.isVerbose()) {
                LogDelegate.info("marksend", "#canceled:" + ResCodeNames.nameOf(((Integer) pair.first).intValue()) + ",seq:" + (((long) seqNo) & 4294967295L));
            }
        }
    }

    public final Collection<UriCountStat> getProtoStats() {
        // A live view of the map; it changes as events are recorded.
        return this.protoStats.values();
    }

    public final void recordEvent(int uri, short eventCode) {
        UriCountStat uriCountStat = (UriCountStat) this.protoStats.get(Integer.valueOf(uri));
        if (uriCountStat == null) {
            uriCountStat = new UriCountStat(uri);
            this.protoStats.put(Integer.valueOf(uri), uriCountStat);
        }
        Short sh = (Short) uriCountStat.counts.get(eventCode);
        if (sh != null) {
            // The per-code count wraps past 32767 in the short cast.
            uriCountStat.counts.put(eventCode, (short) (sh.shortValue() + 1));
        } else {
            uriCountStat.counts.put(eventCode, (short) 1);
        }
    }
}
