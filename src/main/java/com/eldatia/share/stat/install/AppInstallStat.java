/*
 * Collects install attribution strings on a lazily created singleton and reports them deferred
 * with report_ver "0". reportWithParams instead copies a caller map, tags it report_ver "1" and
 * posts InstallReportTask to a background thread, which sends it immediately under the same event
 * id.
 */
package com.eldatia.share.stat.install;

import com.eldatia.share.stat.BLiveStatApi;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.core.task.TaskScheduler;
import sg.bigo.core.task.TaskType;
import sg.bigo.log.LogDelegate;

public final class AppInstallStat {

    public static AppInstallStat instance = null;
    /**
     * All strings start empty and timeout starts at 0, so calling report before any setter sends
     * empty values and is_timeout "0".
     */
    private String googleInfo = "";
    private String appsflyerInfo = "";
    private String appsflyerId = "";
    private int timeout = 0;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int is_timeout) {
        this.timeout = is_timeout;
    }

    public void setAppsflyerId(String appsflyer_id) {
        this.appsflyerId = appsflyer_id;
    }

    public void setGoogleInfo(String google_info) {
        this.googleInfo = google_info;
    }

    public void setAppsflyerInfo(String appsflyer_info) {
        this.appsflyerInfo = appsflyer_info;
    }

    public static AppInstallStat getInstance() {
        if (instance == null) {
            instance = new AppInstallStat();
        }
        return instance;
    }

    public void report() {
        Map<String, String> data = new HashMap<>();
        data.put("report_ver", "0");
        data.put("google_info", googleInfo);
        data.put("appsflyer_info", appsflyerInfo);
        data.put("appsflyer_id", appsflyerId);
        // Concatenation turns the int into text, e.g. 1 becomes "1".
        data.put("is_timeout", timeout+"");
        LogDelegate.info("AppInstallFromStat", "reportAction google_info: " + googleInfo);
        LogDelegate.info("AppInstallFromStat", "reportAction appsflyer_info: " + appsflyerInfo);
        LogDelegate.info("AppInstallFromStat", "reportAction appsflyer_id: " + appsflyerId);
        LogDelegate.info("AppInstallFromStat", "reportAction is_timeout: " + timeout);
        BLiveStatApi.getInstance().reportGeneralEventDefer("0104014", data);
    }

    public static void reportWithParams(Map<String, String> data) {

        // Copying keeps the report_ver entry out of the caller's map.
        HashMap map = new HashMap(data);
        map.put("report_ver", "1");
        // Even with zero delay, the send moves from the calling thread onto a background task.
        TaskScheduler.getInstance().postDelayed(TaskType.BACKGROUND, 0L, new InstallReportTask(map));
    }

}
