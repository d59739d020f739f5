/*
 * Pre-download record for content that is played: it sends the same parameters as PreDownloadStat
 * but under its own event string, and its buildParams only delegates.
 */
package com.eldatia.share.stat.playback;

import com.eldatia.share.stat.BLiveStatApi;

import java.util.Map;

public final class PreDownloadPlayStat extends PreDownloadStat {
    public PreDownloadPlayStat(String url) {
        super(url);
    }

    @Override
    public final Map<String, String> buildParams() {
        return super.buildParams();
    }

    @Override
    public final void report() {
        BLiveStatApi.getInstance().reportGeneralEventDefer("0301023", super.buildParams());
    }
}
