/*
 * Holds the timing and result fields of one pre-download keyed by URL and flattens them into a
 * string map for BLiveStatApi. It inherits the span tracking from PreDownloadStatBase.
 * PreDownloadStatHelper creates these records, and unregister removes this one from that helper's
 * singleton map.
 */
package com.eldatia.share.stat.playback;

import com.eldatia.share.stat.BLiveStatApi;

import java.util.HashMap;
import java.util.Map;

public class PreDownloadStat extends PreDownloadStatBase {
    /**
     * spentTime and startTime stay -1 until PreDownloadStatHelper fills them in at start and at
     * markEnd.
     */
    public long spentTime = -1;
    public long startTime = -1;

    public PreDownloadStat(String url) {
        this.url = url;
    }

    /**
     * Fixed fields are written first, then the proxy IP from intExtras. After that come
     * stringExtras and then mapExtras, each skipping null values, so a later map overwrites an
     * earlier key of the same name.
     */
    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap();
        params.put("hitType", String.valueOf(this.hitType));
        params.put("url", String.valueOf(this.url));
        params.put("downloadError", String.valueOf(this.downloadError));
        params.put("timeRcvFirstPkgSdk", String.valueOf(this.timeRcvFirstPkgSdk));
        params.put("spentTime", String.valueOf(this.spentTime));
        params.put("isPreDownloadToPlay", String.valueOf(this.isPreDownloadToPlay));
        params.put("timeRcvFirstPkg", String.valueOf(this.timeRcvFirstPkg));
        params.put("bufferPercent", String.valueOf(this.bufferPercent));
        params.put("fileSize", String.valueOf(this.fileSize));
        params.put("speed", String.valueOf(this.speed));
        params.put("sdkTaskId", String.valueOf(this.sdkTaskId));
        // encodeSpans closes the span that is still open, so building params also ends the current
        // span and resets span tracking.
        params.put("policyDown", encodeSpans());
        params.put("fileTransferSdkVer", String.valueOf(this.fileTransferSdkVer));
        params.put("reqLevel", String.valueOf(this.reqLevel));
        params.put("connectState", String.valueOf(this.connectState));
        params.put("linkdRtt", String.valueOf(this.linkdRtt));
        params.put("fetchTokenErrorCode", String.valueOf(this.fetchTokenErrorCode));
        params.put("latTimeDownloadSpeed", String.valueOf(this.latTimeDownloadSpeed));
        params.put("hardCode", String.valueOf(this.hardCode));
        params.put("maxDecodeFrameRateA", String.valueOf(this.maxDecodeFrameRateA));
        params.put("maxDecodeFrameRateB", String.valueOf(this.maxDecodeFrameRateB));
        params.put("maxDecodeFrameRateC", String.valueOf(this.maxDecodeFrameRateC));
        params.put("maxDecodeFrameRateD", String.valueOf(this.maxDecodeFrameRateD));
        // The key urlCodeInfo carries the timestamp field.
        params.put("urlCodeInfo", String.valueOf(this.timestamp));
        params.put("content_type", "1");
        PlayStat.putProxyIp(params, this.intExtras);
        for (Map.Entry<String, String> entry : this.stringExtras.entrySet()) {
            if (entry.getValue() != null) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, String> entry2 : this.mapExtras.entrySet()) {
            if (entry2.getValue() != null) {
                params.put(entry2.getKey(), entry2.getValue());
            }
        }
        return params;
    }

    public void report() {
        BLiveStatApi.getInstance().reportGeneralEventDefer("0301011", buildParams());
    }

    /**
     * Removes the record by URL from the singleton helper, not through any helper the caller
     * holds.
     */
    public final void unregister() {
        PreDownloadStatHelper.getInstance().removeStat(this.url);
    }
}
