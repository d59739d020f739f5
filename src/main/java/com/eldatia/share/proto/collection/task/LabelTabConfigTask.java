/*
 * Scheduled task that requests one config entry, keyed tab_label_ followed by the language from
 * EnvClient, and gives the same key to LabelTabConfigCallback so the reply is parsed under it.
 */
package com.eldatia.share.proto.collection.task;

import com.eldatia.share.proto.collection.fetchconfig.ConfigFetcher;
import com.eldatia.share.proto.collection.task.core.BaseTask;
import com.eldatia.share.utils.storage.EnvClient;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContextHolder;

public final class LabelTabConfigTask extends BaseTask {
    @Override
    protected final int getTaskKey() {
        return 25;
    }

    @Override
    public final int getPriority() {
        // Priority 11 sets the REPORT_INTERVAL_MILLIS wait in BaseTask.shouldRun.
        return 11;
    }

    @Override
    public final void run() {
        recordRun();
        List<String> requestTypes = new ArrayList<>();
        String labelTabKey = "tab_label_" + EnvClient.queryLanguage(AppContextHolder.getContext());
        requestTypes.add(labelTabKey);
        ConfigFetcher.fetchServerConfig(new LabelTabConfigCallback(this, labelTabKey), requestTypes);
    }
}
