/*
 * Background runnable created by ActionStat.report that adds action identity, network, link and
 * timing fields to a copied parameter map, then sends it as deferred event "0501016". It reads the
 * ActionStat fields when the task runs, not when report was called, so changes made in between,
 * such as to isFirstPull, are included.
 */
package com.eldatia.share.stat;

import android.os.SystemClock;

import com.eldatia.share.proto.LinkdManager;

import java.util.HashMap;

import sg.bigo.common.NetworkUtils;
import sg.bigo.sdk.blivestat.StatisSdk;

final class ReportTask implements Runnable {
    final ActionStat stat;
    final HashMap params;

    ReportTask(ActionStat stat, HashMap params) {
        this.stat = stat;
        this.params = params;
    }

    @Override
    public final void run() {
        // This changes the map it was given; ActionStat.report passes a fresh copy, so no other
        // code holds it.
        HashMap paramSet = params;
        paramSet.put("type", String.valueOf(stat.type));
        paramSet.put("seqid", String.valueOf(stat.seqId));
        paramSet.put("is_first_pull", stat.isFirstPull ? "1" : "0");
        String net = "unavailable";
        // A disconnected network gives "unavailable". When connected, types 1 to 4 map to wifi,
        // 2g, 3g and 4g, and any other type maps to "other".
        if (NetworkUtils.isNetworkConnected()) {
            int networkType = NetworkUtils.getNetworkType();
            net = networkType == 4 ? "4g" : networkType == 3 ? "3g" : networkType == 2 ? "2g" : networkType == 1 ? "wifi" : "other";
        }
        paramSet.put("net", net);
        int connState = LinkdManager.getConnState();
        paramSet.put("linkd", String.valueOf(connState));
        long time = LinkdManager.getUid();
        // The reused variable holds LinkdManager values and ActionStat timestamps. Every value is
        // shifted by baseTime.
        paramSet.put("linkd_connect_ts", String.valueOf((SystemClock.elapsedRealtime() - time) - stat.baseTime));
        time = LinkdManager.getSeqId();
        paramSet.put("linkd_connected_ts", String.valueOf((SystemClock.elapsedRealtime() - time) - stat.baseTime));
        // The static timestamps start at -1, so an unset one reports -1 minus baseTime, which is
        // -1 while baseTime is 0.
        time = ActionStat.lastHttpReqTs;
        paramSet.put("last_http_req_ts", String.valueOf(time - stat.baseTime));
        time = ActionStat.lastHttpSucTs;
        paramSet.put("last_http_suc_ts", String.valueOf(time - stat.baseTime));
        time = ActionStat.startupTs;
        paramSet.put("start_up_ts", String.valueOf(time - stat.baseTime));
        time = ActionStat.mainCreateTs;
        paramSet.put("main_create_ts", String.valueOf(time - stat.baseTime));
        StatisSdk.getInstance().reportGeneralEventDefer("0501016", paramSet);
    }
}
