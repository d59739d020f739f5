/*
 * Sends a register event tagged with the register type and advertising id, filled with common
 * fields and reported immediately, then sends a daily report through InstallReporter. Unlike the
 * login task, it sets no session id. A null context only logs an error and sends nothing.
 */
package sg.bigo.sdk.blivestat;

import android.content.Context;

import sg.bigo.sdk.blivestat.base.event.BigoRegister;
import sg.bigo.sdk.blivestat.info.StatsInfoHelper;
import sg.bigo.sdk.blivestat.log.Log2;

final class RegisterReportTask implements Runnable {
    final StatisSdk manager;
    final Context context;
    final String registerType;

    RegisterReportTask(StatisSdk manager, Context context, String registerType) {
        this.manager = manager;
        this.context = context;
        this.registerType = registerType;
    }

    @Override
    public final void run() {
        InstallReporter reporter = StatisSdk.reporter;
        if (context == null) {
            Log2.error("BaseEventApi", "reportRegister context==null");
        } else {
            Log2.debug("BaseEventApi", "reportRegister registerType" + registerType);
            BigoRegister register = new BigoRegister();
            register.putEventMap("registertype", registerType);
            register.putEventMap("googleadid", StatsInfoHelper.getGaid());
            // Passing true sets reportEvent's immediately flag, the same as for the install, login
            // and daily events.
            UploadManager.reportEvent(StatsInfoHelper.fillStaticsInfo(context, register), true);
            InstallReporter.reportDailyReport(context);
        }
    }
}
