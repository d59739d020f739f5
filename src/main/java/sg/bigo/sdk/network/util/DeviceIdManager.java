/*
 * Keeps one device id per install, persisted through DFData, and judges how far the current device
 * fingerprint has drifted from stored history. ensureLoaded runs first in every entry point; it
 * loads stored data, collects current DeviceInfo, and either seeds a new id with score 100 or
 * computes a 0–100 score once against history. setThreshold takes a limit from 0 to 70 and
 * reissues the id when the score is below it. reportToLinkd sends a device check request when the
 * score is at least that limit but below 100. All state is static and shared by the synchronized
 * methods.
 */
package sg.bigo.sdk.network.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedList;

import sg.bigo.log.LogDelegate;
import sg.bigo.log.Logger;
import sg.bigo.sdk.network.devicecheck.DeviceCheckRequest;
import sg.bigo.svcapi.ProtocolManager;
import sg.bigo.svcapi.util.SystemPropUtil;

public final class DeviceIdManager {
    private static ScoreListener listener;
    /**
     * -1 means not computed yet; every reset sets it to 100, which is also what score returns when
     * nothing differs.
     */
    private static int score;
    private static DFData dfData;
    private static DeviceInfo info;
    /**
     * -1 until setThreshold accepts a value in 0..70; resetDeviceId sets it back to -1, which
     * blocks reportToLinkd.
     */
    private static int threshold;
    static boolean reported;

    static {
        DeviceIdManager.reported = false;
        DeviceIdManager.score = -1;
        DeviceIdManager.dfData = null;
        DeviceIdManager.info = null;
        DeviceIdManager.threshold = -1;
        DeviceIdManager.listener = null;
    }

    /**
     * Reentrant locking lets pushDfHistory, which is synchronized and calls back in here, run
     * during the first-run branch without deadlocking.
     */
    private static synchronized void ensureLoaded(Context context) {
        if(DeviceIdManager.dfData == null) {
            DeviceIdManager.dfData = new DFData(context);
        }

        if(DeviceIdManager.info == null) {
            DeviceIdManager.info = DeviceInfo.collect(context);
        }

        // A ctime of 0 is taken as no stored data, so a device id is chosen and saved here.
        if(DeviceIdManager.dfData.ctime == 0L) {
            // An id saved in shared preferences is preferred; only when none exists is a new one
            // derived from the collected info.
            String deviceId = DeviceIdManager.loadSavedDeviceId(context);
            if(!TextUtils.isEmpty(deviceId)) {
                DeviceIdManager.dfData.reset(deviceId, DeviceIdManager.info);
            }
            else {
                DeviceIdManager.dfData.reset(DeviceIdManager.info.getDeviceId(), DeviceIdManager.info);
            }

            DeviceIdManager.dfData.save(context);
            DeviceIdManager.pushDfHistory(context);
            DeviceIdManager.score = 100;
        }
        else if(DeviceIdManager.score == -1) {
            DeviceInfo info = DeviceIdManager.info;
            LinkedList dfs = DeviceIdManager.dfData.dfs;
            LinkedList infos = new LinkedList();
            if(dfs != null) {
                // addFirst reverses the stored order, so the last entry in dfs becomes the head
                // record that score compares against.
                for(Object item : dfs) {
                    DeviceInfo historyInfo = DeviceInfo.fromJson(((String)item));
                    infos.addFirst(historyInfo);
                }
            }

            // Entries that fail to parse are null; a null head makes score return 100.
            DeviceIdManager.score = info.score(infos);
            if(DeviceIdManager.listener != null) {
                DeviceIdManager.listener.onScore(DeviceIdManager.score);
            }
        }
    }

    public static String getDeviceId(Context context) {
        DeviceIdManager.ensureLoaded(context);
        // The stored id is combined with the package name before hashing.
        return SystemPropUtil.hash(DeviceIdManager.dfData.devId + context.getPackageName());
    }

    public static synchronized void setThreshold(Context context, int score) {
        DeviceIdManager.ensureLoaded(context);
        // Values outside 0..70 are ignored and leave both threshold and id unchanged.
        if(score >= 0 && score <= 70) {
            DeviceIdManager.threshold = score;
            Logger.info("DeviceId", "onGetDFThreshold " + ("sScore=" + DeviceIdManager.score + ", sThreshold=" + DeviceIdManager.threshold));
            // For example, score 55 with threshold 60 reissues the id, sets the score to 100 and
            // reports onReset(1).
            if(DeviceIdManager.score != -1 && DeviceIdManager.score < score) {
                DeviceIdManager.dfData.reset(DeviceIdManager.info.getDeviceId(), DeviceIdManager.info);
                DeviceIdManager.dfData.save(context);
                DeviceIdManager.score = 100;
                if(DeviceIdManager.listener != null) {
                    DeviceIdManager.listener.onReset(1);
                }
            }
        }
    }

    public static synchronized void refreshDfHistory(Context context) {
        DeviceIdManager.ensureLoaded(context);
        // The history is rebuilt as one entry for the current info unless it already holds exactly
        // one entry that matches the current info.
        if(DeviceIdManager.dfData.dfs == null || DeviceIdManager.dfData.dfs.isEmpty() || DeviceIdManager
            .dfData.dfs.size() != 1 || !DeviceIdManager.info.matches(DeviceInfo.fromJson(((String)DeviceIdManager
                .dfData.dfs.getFirst())))) {
            String infoJson = DeviceIdManager.info.toJson();
            DeviceIdManager.dfData.dfs = new LinkedList();
            if(!TextUtils.isEmpty(infoJson)) {
                DeviceIdManager.dfData.dfs.addFirst(infoJson);
            }

            DeviceIdManager.dfData.save(context);
            DeviceIdManager.score = 100;
        }
    }

    /**
     * Always issues a new id from current info, clears the threshold and reports onReset(2).
     */
    static synchronized void resetDeviceId(Context context) {
        DeviceIdManager.ensureLoaded(context);
        DeviceIdManager.dfData.reset(DeviceIdManager.info.getDeviceId(), DeviceIdManager.info);
        DeviceIdManager.dfData.save(context);
        DeviceIdManager.score = 100;
        DeviceIdManager.threshold = -1;
        if(DeviceIdManager.listener != null) {
            DeviceIdManager.listener.onReset(2);
        }
    }

    // Keeps at most the three latest device info records, newest first.
    static synchronized void pushDfHistory(Context context) {
        DeviceIdManager.ensureLoaded(context);
        // An entry is added only when the history is empty or its head differs from the current
        // info, so repeated calls with unchanged info add nothing.
        if(DeviceIdManager.dfData.dfs == null || DeviceIdManager.dfData.dfs.isEmpty() || !DeviceIdManager
                .info.matches(DeviceInfo.fromJson(((String)DeviceIdManager.dfData.dfs.getFirst())))) {
            if(DeviceIdManager.dfData.dfs == null) {
                DeviceIdManager.dfData.dfs = new LinkedList();
            }

            String infoJson = DeviceIdManager.info.toJson();
            if(!TextUtils.isEmpty(infoJson)) {
                DeviceIdManager.dfData.dfs.addFirst(infoJson);
            }

            // Dropping one entry is enough because each call adds at most one.
            if(DeviceIdManager.dfData.dfs.size() > 3) {
                DeviceIdManager.dfData.dfs.removeLast();
            }

            DeviceIdManager.dfData.save(context);
        }
    }

    /**
     * Reads the "deviceId" key of the private "deviceId" preferences file; an empty value is
     * returned as null.
     */
    private static synchronized String loadSavedDeviceId(Context context) {
        final String DEVICEID_FILE = "deviceId";
        String deviceId = context.getSharedPreferences(DEVICEID_FILE, Context.MODE_PRIVATE).getString("deviceId", null);
        if(!TextUtils.isEmpty(deviceId)) {
            LogDelegate.info("DeviceId", "get deviceId by sharedpref:" + deviceId);
            return deviceId;
        }
        return null;
    }

    public static void reportToLinkd(Context context, ProtocolManager pm, DoneCallback callback) {
        // These checks read state before ensureLoaded runs, so nothing is sent until the score and
        // threshold have been set; for example, threshold 40 with score 60 sends, while score 100
        // never does.
        if(!DeviceIdManager.reported && DeviceIdManager.score != -1 && DeviceIdManager.score != 100 && DeviceIdManager
                .threshold != -1 && DeviceIdManager.score >= DeviceIdManager.threshold) {
            DeviceIdManager.ensureLoaded(context);
            LogDelegate.info("DeviceId", "onLinkdConnected " + ("sScore=" + DeviceIdManager.score + ", sThreshold=" +
                    DeviceIdManager.threshold));
            DeviceCheckRequest req = new DeviceCheckRequest();
            // The request's uid field is filled with the current time in milliseconds truncated to
            // an int.
            req.uid = ((int)System.currentTimeMillis());
            req.appId = 1;
            req.token = DeviceIdManager.dfData.devId;
            // The score here is between the threshold and 99, so it fits in a byte.
            req.flag = ((byte)DeviceIdManager.score);
            req.extras = DeviceIdManager.info.toMap();
            // History entries that fail to parse are skipped, so records may hold fewer entries
            // than dfs.
            if(DeviceIdManager.dfData.dfs != null) {
                for(Object dfInfo : DeviceIdManager.dfData.dfs) {
                    DeviceInfo info = DeviceInfo.fromJson(((String)dfInfo));
                    if(info != null) {
                        req.records.add(info.toMap());
                    }
                }
            }

            pm.send(req, new DeviceReportCallback(context, callback));

        }
    }

    public static void setListener(ScoreListener listener) {
        DeviceIdManager.listener = listener;
    }


    /**
     * Passed on to the DeviceReportCallback that handles the reply to the device check request.
     */
    public static interface DoneCallback {
        void onDone();
    }

    /**
     * onReset receives 1 when setThreshold reissues the id and 2 when resetDeviceId does; onScore
     * receives the score computed against history.
     */
    public static interface ScoreListener {
        void onReset(int type);

        void onScore(int score);
    }
}
