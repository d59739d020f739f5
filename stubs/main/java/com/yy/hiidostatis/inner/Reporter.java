// Stand-in for the unserved third-party stats SDK: where its reports end. Nothing is sent: each
// report taken is recorded (act, fields, flags) and can be read back with getReports().
package com.yy.hiidostatis.inner;

import android.content.Context;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.config.StatisConfig;

import java.util.ArrayList;
import java.util.List;

public class Reporter {
    private static final int MAX_REPORTS = 500;

    public static final class Report {
        public final String act;
        public final StatisContent content;
        public final boolean encrypt;
        public final boolean cache;
        public final boolean send;
        public final long time;

        Report(String act, StatisContent content, boolean encrypt, boolean cache, boolean send, long time) {
            this.act = act;
            this.content = content;
            this.encrypt = encrypt;
            this.cache = cache;
            this.send = send;
            this.time = time;
        }
    }

    private final StatisConfig config;
    private final ArrayList<Report> reports = new ArrayList<>();

    Reporter(StatisConfig config) {
        this.config = config;
    }

    /** False, and nothing recorded, when reporting is disabled or the report has no content. */
    public boolean report(Context context, String act, StatisContent content, boolean encrypt, boolean cache, boolean send, Long timestamp) {
        if (content == null || act == null || (this.config != null && !this.config.isEnabled())) {
            return false;
        }
        StatisContent copy = new StatisContent();
        copy.putContent(content, true);
        copy.put("act", act);
        synchronized (this.reports) {
            if (this.reports.size() >= MAX_REPORTS) {
                this.reports.remove(0);
            }
            this.reports.add(new Report(act, copy, encrypt, cache, send, timestamp != null ? timestamp : System.currentTimeMillis()));
        }
        return true;
    }

    public List<Report> getReports() {
        synchronized (this.reports) {
            return new ArrayList<>(this.reports);
        }
    }
}
