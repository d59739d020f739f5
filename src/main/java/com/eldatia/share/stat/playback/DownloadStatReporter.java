/*
 * Sends download results to BLiveStatApi as general events under one event string, either from a
 * map built out of the individual download fields or from a map the caller supplies.
 */
package com.eldatia.share.stat.playback;

import com.eldatia.share.stat.BLiveStatApi;

import java.util.HashMap;
import java.util.Map;

public final class DownloadStatReporter {
    /**
     * Type is fixed to "0" and download_type to "1". errorInfo and hostIp are stored as given, so
     * a null argument becomes a null value in the HashMap.
     */
    public static void reportDownload(long postId, byte result, int resCode, String errorInfo, long fileSize, long costTime, String hostIp) {
        Map<String, String> params = new HashMap();
        params.put("post_id", String.valueOf(postId));
        params.put("type", "0");
        params.put("result", String.valueOf(result));
        params.put("res_code", String.valueOf(resCode));
        params.put("error_info", errorInfo);
        params.put("size", String.valueOf(fileSize));
        params.put("time", String.valueOf(costTime));
        params.put("host_ip", hostIp);
        params.put("download_type", "1");
        report("0301005", params);
    }

    public static void report(Map<String, String> params) {
        report("0301005", params);
    }

    /**
     * Both public entry points end here with the same event string, and a null map is dropped
     * without sending anything.
     */
    private static void report(String event, Map<String, String> params) {
        if (params != null) {
            BLiveStatApi.getInstance().reportGeneralEventDefer(event, params);
        }
    }
}
