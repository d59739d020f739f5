/*
 * Background job posted by AppInstallStat.reportWithParams; it sends the stored map immediately
 * under the event id that AppInstallStat.report sends deferred.
 */
package com.eldatia.share.stat.install;

import com.eldatia.share.stat.BLiveStatApi;

import java.util.HashMap;

final class InstallReportTask implements Runnable {
    final HashMap params;

    InstallReportTask(HashMap params) {
        this.params = params;
    }

    @Override
    public final void run() {
        BLiveStatApi.getInstance().reportGeneralEventImmediately("0104014", params);
    }
}
