// Stand-in for the unserved third-party stats SDK: where its reports end. Nothing is sent: a
// report is taken (true) unless reporting is disabled or it has no content.
package com.yy.hiidostatis.inner;

import android.content.Context;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.config.StatisConfig;

public class Reporter {
    private final StatisConfig config;

    Reporter(StatisConfig config) {
        this.config = config;
    }

    /** False when reporting is disabled or the report has no content. */
    public boolean report(Context context, String act, StatisContent content, boolean encrypt, boolean cache, boolean send, Long timestamp) {
        if (content == null || act == null || (this.config != null && !this.config.isEnabled())) {
            return false;
        }
        return true;
    }
}
