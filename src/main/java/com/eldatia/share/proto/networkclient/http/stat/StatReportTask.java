/*
 * Aggregates one copied HttpStatRecord into counters, running on the handler that
 * HttpStatCollector posts to. The record's stat type, network type, client IP and server IP form a
 * key into the collector's statUnits map. The HttpStatUnit under that key accumulates totals,
 * latency buckets, retry and token counts and reply or failure codes. The task then either reports
 * and clears every unit at once or arms the collector's delayed FlushTask. statUnits, scheduled
 * and flushTask are shared with FlushTask, and both run on the same handler, so their accesses do
 * not overlap.
 */
package com.eldatia.share.proto.networkclient.http.stat;

import android.content.Context;
import android.text.TextUtils;

import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.networkclient.http.stat.HttpStatManager.HttpStatRecord;
import com.eldatia.share.stat.StatHolder;
import com.eldatia.share.utils.HandlerThreads;
import com.yy.hiidostatis.inner.util.StatsQueue;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

final class StatReportTask implements Runnable {
    final HttpStatCollector collector;

    final HttpStatRecord record;

    final Context context;

    StatReportTask(HttpStatCollector collector, Context context, HttpStatRecord record) {
        this.collector = collector;
        this.context = context;
        this.record = record;
    }

    @Override
    public final void run() {
        int netType = StatsQueue.getNetworkType(this.context);
        int statType = this.record.statType;
        int serverIp = this.record.serverIp;
        int clientIp = 0;
        // If the config manager lookup throws, the client IP stays 0 and the record is grouped
        // under that value.
        try {
            clientIp = YYGlobals.getConfigManager().getClientIp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // client ip and server ip are appended without a separator
        String key = (((((long) statType) & 4294967295L) + "_") + netType + "_") + (((long) clientIp) & 4294967295L) + (4294967295L & ((long) serverIp));
        HttpStatUnit httpStatUnit = this.collector.statUnits.get(key);
        // The first record for a key creates a unit carrying the key's dimensions; later matching
        // records only add counts.
        if (httpStatUnit == null) {
            httpStatUnit = new HttpStatUnit();
            httpStatUnit.uri = statType;
            httpStatUnit.net = (byte) netType;
            httpStatUnit.c_ip = clientIp;
            httpStatUnit.s_ip = serverIp;
            this.collector.statUnits.put(key, httpStatUnit);
        }
        httpStatUnit.c_total++;
        // A record whose body was not read counts as no-reply and goes into no latency bucket. Any
        // other record goes into one bucket by duration: up to 200 ms A, up to 500 B, up to 2000
        // C, above that D. For example, 350 ms lands in B.
        if (!this.record.bodyReadFinish) {
            httpStatUnit.c_total_noreply++;
        } else if (this.record.during <= 200) {
            httpStatUnit.mTotalA.add((int) this.record.during);
        } else if (this.record.during <= 500) {
            httpStatUnit.mTotalB.add((int) this.record.during);
        } else if (this.record.during <= 2000) {
            httpStatUnit.mTotalC.add((int) this.record.during);
        } else {
            httpStatUnit.mTotalD.add((int) this.record.during);
        }
        if (this.record.hasUpdateToken) {
            httpStatUnit.c_total_req_token++;
            if (this.record.tokenReqSuccess) {
                httpStatUnit.c_total_req_token_suc++;
                if (this.record.bodyReadFinish && this.record.statusCode == 200) {
                    httpStatUnit.c_reply_200_req_token++;
                }
            }
        }
        if (this.record.hasRetry) {
            httpStatUnit.c_total_retry++;
            if (this.record.bodyReadFinish) {
                httpStatUnit.c_total_retry_suc++;
            }
        }
        if (this.record.invalidReply) {
            httpStatUnit.c_invaild_reply++;
        }
        // The failure codes follow the mapping in HttpStatManager.onFailure; exception class names
        // are kept only for read-body (1006) and other (1000) failures.
        if (this.record.bodyReadFinish) {
            if (this.record.statusCode == 200) {
                httpStatUnit.c_reply_200++;
            } else {
                httpStatUnit.addNot200ReplyCode(this.record.statusCode);
            }
            httpStatUnit.addProtoReplyErrCode(this.record.protoErrCode);
        } else if (this.record.statusCode == 1006) {
            httpStatUnit.c_noreply_readbody_err++;
            if (!TextUtils.isEmpty(this.record.exceptionClassName)) {
                httpStatUnit.addNoReplyOtherCode(this.record.exceptionClassName);
            }
        } else if (this.record.statusCode == 1001) {
            httpStatUnit.c_noreply_dns_err++;
        } else if (this.record.statusCode == 1002) {
            httpStatUnit.c_noreply_connect_err++;
        } else if (this.record.statusCode == 1003) {
            httpStatUnit.c_noreply_ssl_err++;
        } else if (this.record.statusCode == 1004 || this.record.statusCode == 1005) {
            httpStatUnit.c_noreply_token_err++;
        } else if (this.record.statusCode == 1000) {
            httpStatUnit.c_noreply_other_err++;
            if (!TextUtils.isEmpty(this.record.exceptionClassName)) {
                httpStatUnit.addNoReplyOtherCode(this.record.exceptionClassName);
            }
        }
        // Flushes at once when 5 or more units are pending or this unit has reached 127 requests.
        // Any pending delayed flush is cancelled first, so it does not run later on the emptied
        // map. Each unit is calculated before a snapshot list is reported, and then the map is
        // cleared.
        if (this.collector.statUnits.size() >= 5 || httpStatUnit.c_total >= 127) {
            if (this.collector.scheduled) {
                HandlerThreads.getOtherHandler().removeCallbacks(this.collector.flushTask);
            }
            this.collector.scheduled = false;
            if (this.collector.statUnits.size() > 0) {
                for (String unitKey : this.collector.statUnits.keySet()) {
                    this.collector.statUnits.get(unitKey).calculate();
                }
                StatHolder.getInstance();
                HttpStatUnit.reportStatEvents(new ArrayList<>(this.collector.statUnits.values()));
                this.collector.statUnits.clear();
                return;
            }
            return;
        }
        // Only the first record after a flush arms the 3-minute FlushTask; later records join that
        // timer instead of restarting it.
        if (!this.collector.scheduled) {
            this.collector.scheduled = true;
            HandlerThreads.getOtherHandler().postDelayed(this.collector.flushTask, TimeUnit.MINUTES.toMillis(3));
        }
    }
}
