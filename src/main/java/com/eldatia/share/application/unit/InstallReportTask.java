/*
 * Runnable that reports the app install stat, then stores KEY_APP_INSTALL_REPORT as true.
 */
package com.eldatia.share.application.unit;

import com.eldatia.share.stat.install.AppInstallStat;
import com.eldatia.share.utils.prefs.PrefsHelper;

final class InstallReportTask implements Runnable {

    final StatisticsUnit unit;

    InstallReportTask(StatisticsUnit unit) {
        this.unit = unit;
    }

    @Override
    public final void run(){
        // A timeout value of 1 is kept; any other value becomes 2 before reporting.
        if (AppInstallStat.getInstance().getTimeout() != 1) {
            AppInstallStat.getInstance().setTimeout(2);
        }
        AppInstallStat.getInstance().report();
        PrefsHelper.putValue("KEY_APP_INSTALL_REPORT",true,4);
    }

}
