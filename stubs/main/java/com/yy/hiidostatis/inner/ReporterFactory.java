// Stand-in for the unserved third-party stats SDK: one Reporter per app key.
package com.yy.hiidostatis.inner;

import android.content.Context;

import com.yy.hiidostatis.config.StatisConfig;

import java.util.HashMap;

public final class ReporterFactory {
    private static final HashMap<StatisConfig, Reporter> REPORTERS = new HashMap<>();
    private static final ServerTimeSource TIME_SOURCE = new ServerTimeSource();

    private ReporterFactory() {
    }

    public static synchronized Reporter createReporter(Context context, StatisConfig config) {
        Reporter reporter = REPORTERS.get(config);
        if (reporter == null) {
            reporter = new Reporter(config);
            REPORTERS.put(config, reporter);
        }
        return reporter;
    }

    public static ServerTimeSource getServerTimeSource(Context context, StatisConfig config) {
        return TIME_SOURCE;
    }
}
