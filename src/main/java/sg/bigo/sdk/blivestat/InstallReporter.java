/*
 * Decides whether the running app version has already been reported. If not, it sends an install
 * or update event followed by a daily-activity event. The last reported version code and name are
 * kept in fields and in the "BLivePreference" shared preferences. The fields are loaded from
 * preferences when empty, and both are updated only when the install event carried a device id. An
 * install is assumed only when nothing was stored and the package's first install time equals its
 * last update time.
 */
package sg.bigo.sdk.blivestat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.blivestat.base.event.BigoDailyReport;
import sg.bigo.sdk.blivestat.base.event.BigoInstall;
import sg.bigo.sdk.blivestat.base.generalstat.ResultCallback;
import sg.bigo.sdk.blivestat.info.StatsInfoHelper;
import sg.bigo.sdk.blivestat.info.StaticsInfo;
import sg.bigo.sdk.blivestat.log.Log2;
import sg.bigo.sdk.blivestat.util.DeviceUtils;
import sg.bigo.sdk.blivestat.util.SimInfoManager;

final class InstallReporter {
    /**
     * A version code of -1 with an empty name means no version is known yet; this pair is compared
     * with the running app's version.
     */
    private int versionCode = -1;
    private String versionName = "";
    private ResultCallback listener = null;

    public final void reportInstallIfNeeded(Context context) {
        if (context == null) {
            Log2.error("BaseEventApi", "sendInstallationReportIfNotYet context==null");
        } else {
            int versionCode = -1;
            String versionName = "";

            // Reloads from preferences whenever either cached value is missing, so a new instance
            // still sees the version saved by an earlier run.
            if (this.versionCode == -1 || TextUtils.isEmpty(this.versionName)) {
                this.versionCode = context.getSharedPreferences("BLivePreference",
                        Context.MODE_PRIVATE).getInt("PREF_KEY_VERSION_NO", -1);
                this.versionName = context.getSharedPreferences("BLivePreference",
                        Context.MODE_PRIVATE).getString("PREF_KEY_VERSION_NAME", "");
            }

            // If reading the running version throws, the early return is skipped and the event is
            // still sent with whatever local values were read.
            try {
                versionCode = DeviceUtils.getVersionCode(context);
                versionName = DeviceUtils.getVersionName(context);
                // Example: stored 41/"2.3" and running 41/"2.3" return early; running 42/"2.4"
                // goes on to report an update.
                if (this.versionCode != -1 && !this.versionName.equals("")) {
                    if (this.versionCode == versionCode && versionName.equals(this.versionName)) {
                        return;
                    }
                }
            } catch (Exception e) {
                Log2.error("BaseEventApi", "sendInstallationReportIfNotYet exception :" + e);
            }

            boolean isIE;
            // Only a completely empty record can count as a fresh install; a partial record, such
            // as a code with no name, is reported as an update.
            if (this.versionCode == -1 && this.versionName.equals("")) {
                isIE = true;
            } else {
                isIE = false;
            }

            if (isIE) {
                isIE = isFirstInstall(context);
            }

            boolean reportres = false;
            if (context == null) {
                Log2.error("BaseEventApi", "reportInstall context==null");
            } else {
                BigoInstall installEvent = new BigoInstall();
                if (isIE) {
                    installEvent.putEventMap("installtype", "install");
                } else {
                    installEvent.putEventMap("installtype", "update");
                }
                //put gaid
                installEvent.putEventMap("googleadid", StatsInfoHelper.getGaid());
                StaticsInfo staticsInfo = StatsInfoHelper.fillStaticsInfo(context, installEvent);
                // BaseEventApi: When deviceid is null, keep reportres be false
                if (!TextUtils.isEmpty(staticsInfo.deviceid)) {
                    reportres = true;
                }
                UploadManager.reportEvent(staticsInfo, true);
                reportDailyReport(context);
            }
            // The listener receives 1 for an install and 0 for an update, whether or not the
            // version was saved.
            if (listener != null) {
                listener.onResult(isIE == true ? 1 : 0);
            }
            Log2.debug("BaseEventApi", "really report Install" + reportres);
            if (reportres) {
                SharedPreferences.Editor edit = context.getSharedPreferences("BLivePreference",
                        Context.MODE_PRIVATE).edit();
                edit.putInt("PREF_KEY_VERSION_NO", versionCode);
                edit.putString("PREF_KEY_VERSION_NAME", versionName);
                edit.apply();
                this.versionCode = versionCode;
                this.versionName = versionName;
            }
        }
    }

    /**
     * Equal timestamps mean the package has not been updated since it was installed; a failed
     * lookup counts as not a first install.
     */
    private static boolean isFirstInstall(Context context) {
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return info.firstInstallTime == info.lastUpdateTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public final void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Builds a daily report with isbackground false, the advertising id, the current session id,
     * SIM details and the Android id when available. It reports the event immediately, then stores
     * the current time under dau_last_report_time.
     */
    public static void reportDailyReport(Context context) {
        Log2.debug("BaseEventApi", "reportDailyReport");
        if (context == null) {
            Log2.error("BaseEventApi", "reportDailyReport context==null");
        } else {
            BigoDailyReport report = new BigoDailyReport();
            report.putEventMap("isbackground", "false");
            report.putEventMap("googleadid", StatsInfoHelper.getGaid());
            report.sessionid = UploadManager.getSession();
            // The SIM and Android id entries are left out entirely rather than sent empty.
            String simInfo = getSimInfoString();
            if (simInfo != null) {
                report.putEventMap("SIMInfo", simInfo);
            }
            String androidiD = StatsInfoHelper.getAndroidId();
            if (!TextUtils.isEmpty(androidiD)) {
                report.putEventMap("androidId", androidiD);
            }
            UploadManager
                    .reportEvent(StatsInfoHelper.fillStaticsInfo(context, report), true);
            long currentTimeMillis = System.currentTimeMillis();
            if (context != null) {
                SharedPreferences.Editor edit = context.getSharedPreferences("BLivePreference", Context.MODE_PRIVATE).edit();
                edit.putLong("dau_last_report_time", currentTimeMillis);
                edit.apply();
            }
        }
    }

    /**
     * Returns a JSON array with one object per SIM, or null when the list is empty or building the
     * JSON fails.
     */
    private static String getSimInfoString() {
        List<SimInfoManager.SimInfo> simInfos = SimInfoManager.getInstance().getSimInfos();
        if (!simInfos.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (SimInfoManager.SimInfo info : simInfos) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("simState", info.getSimState());
                    jsonObject.put("slotIdx", info.getSimSlot());
                    jsonObject.put("simOperator", info.getPlmn());
                    jsonObject.put("networkOperator", info.getNetworkOperator());
                    jsonArray.put(jsonObject);
                }
                return jsonArray.toString();
            } catch (JSONException e) {
                Log2.error("BLiveStatisSDK", "getSimInfoString error:" + e.getMessage());
            }
        }
        return null;
    }

}
