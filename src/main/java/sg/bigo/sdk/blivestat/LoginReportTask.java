/*
 * Sends a login event tagged with the login type, the current session id and the advertising id,
 * filled with common fields and reported immediately. It then sends a daily report through
 * InstallReporter. A null context only logs an error and sends nothing.
 */
package sg.bigo.sdk.blivestat;

import android.content.Context;

import sg.bigo.sdk.blivestat.base.event.BigoLogin;
import sg.bigo.sdk.blivestat.info.StatsInfoHelper;
import sg.bigo.sdk.blivestat.log.Log2;

final class LoginReportTask implements Runnable {
    final StatisSdk manager;
    final Context context;
    final String loginType;

    LoginReportTask(StatisSdk manager, Context context, String loginType) {
        this.manager = manager;
        this.context = context;
        this.loginType = loginType;
    }

    @Override
    public final void run() {
        InstallReporter reporter = StatisSdk.reporter;
        if (context == null) {
            Log2.error("BaseEventApi", "reportLogin context==null");
        } else {
            Log2.debug("BaseEventApi", "reportRegister reportLogin" + loginType);
            BigoLogin login = new BigoLogin();
            login.putEventMap("logintype", loginType);
            // The session id is null until UploadManager.generateSession has run, and it is copied
            // onto the event as it stands.
            login.sessionid = UploadManager.getSession();
            login.putEventMap("googleadid", StatsInfoHelper.getGaid());
            UploadManager.reportEvent(StatsInfoHelper.fillStaticsInfo(context, login), true);
            InstallReporter.reportDailyReport(context);
        }
    }
}
