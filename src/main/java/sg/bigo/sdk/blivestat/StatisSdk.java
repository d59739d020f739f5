/*
 * Singleton entry point of the statistics SDK. initConfig wires up the cache store, the info
 * provider, the general event queue and the aggregator that wraps it, then schedules InitTask.
 * Most report methods wrap their arguments in Runnable tasks for TaskScheduler. General events are
 * copied and filtered by shouldReport before they are queued. startPage and endPage track a
 * session through pageState and collect page visits into pageList. endPage arms a main-looper
 * timer, and handleTimeout ends the session through simulateQuit. Visibility changes switch HTTP
 * concurrency and resume or pause the aggregator.
 */
package sg.bigo.sdk.blivestat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import com.eldatia.share.ServerConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.sdk.blivestat.aggregate.StatAggregator;
import sg.bigo.sdk.blivestat.base.DauScheduler;
import sg.bigo.sdk.blivestat.base.event.EventCodes;
import sg.bigo.sdk.blivestat.base.generalstat.ResultCallback;
import sg.bigo.sdk.blivestat.database.StatCacheStore;
import sg.bigo.sdk.blivestat.info.BaseStaticsInfo;
import sg.bigo.sdk.blivestat.info.StaticsInfo;
import sg.bigo.sdk.blivestat.info.StatsInfoHelper;
import sg.bigo.sdk.blivestat.info.model.StatInfo;
import sg.bigo.sdk.blivestat.log.Log2;
import sg.bigo.sdk.blivestat.log.LogPrinter;
import sg.bigo.sdk.blivestat.util.DebugLog;
import sg.bigo.sdk.blivestat.util.DeviceUtils;
import sg.bigo.sdk.blivestat.util.HttpUtils;

public final class StatisSdk {
    public static String processSuffix = "";
    private static int defaultSampleRate = 30;
    public static boolean enabled = false;
    // 默认说明不需要采样
    private static int noSampleRate = -1;
    private static boolean simulatedQuit = false;
    /**
     * Session state: -1 before the first startPage, 1 once startPage opens a session, and 2 after
     * simulateQuit closes it. startPage opens a new session only from -1 or 2.
     */
    int pageState;
    /**
     * False after construction and after each simulateQuit, so the first startPage of each session
     * schedules exactly one install check.
     */
    volatile AtomicBoolean started;
    volatile Context appContext;
    GeneralStats statsQueue;
    /**
     * Created in the private constructor with InstallCallback as its listener, so install results
     * come back as general events.
     */
    static InstallReporter reporter;
    // 默认在后台的延迟时间
    private static int backgroundDelayMillis = 30000;

    /**
     * Wraps a single ReportTimerTask instance, so that removeCallbacks in cancelTimer finds and
     * drops the exact Runnable that startTimer posted.
     */
    final class TimeoutTimer {
        final StatisSdk sdk = StatisSdk.this;
        private final Runnable timeoutTask = new ReportTimerTask(this);

        private TimeoutTimer() {
        }

        final void startTimer() {
            mainHandler.postDelayed(timeoutTask, backgroundDelayMillis);
        }

        final void cancelTimer() {
            mainHandler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * Bound to the main looper, so the timeout task runs on the main thread whichever thread calls
     * endPage.
     */
    private final Handler mainHandler;
    private volatile TimeoutTimer timeoutTimer;
    private StatAggregator statsSender;
    private static final StatisSdk instance;
    String stayPlace;
    private boolean disabled;
    /**
     * Set by the first successful initConfig; later calls are then ignored, and startPage does
     * nothing until it is true.
     */
    private boolean initialized;

    ResultCallback generalStatListener;
    /**
     * Wall-clock milliseconds of the last foreground entry and of the last endPage; simulateQuit
     * reports their difference and resets both to 0.
     */
    long foregroundTime;
    long backgroundTime;
    /**
     * Maps an event id to a sample percentage from 0 to 100; events missing from the map are not
     * sampled.
     */
    private HashMap<String, Integer> sampleRates;
    /**
     * Completed page visits, each holding class_name, start_time and end_time; PageListReportTask
     * drains it.
     */
    JSONArray pageList;
    /**
     * Page opened by the last startPage; it becomes null once endPage has stored it.
     */
    private JSONObject currentPageInfo;

    static {
        instance = new StatisSdk();
    }

    private StatisSdk() {
        this.pageState = -1;
        this.started = new AtomicBoolean(false);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.timeoutTimer = new TimeoutTimer();
        this.stayPlace = "";
        this.disabled = false;
        this.pageList = new JSONArray();
        this.currentPageInfo = null;
        this.generalStatListener = new InstallCallback(this);
        this.foregroundTime = 0L;
        this.backgroundTime = 0L;
        this.initialized = false;
        this.sampleRates = new HashMap<>();
        StatisSdk.reporter = new InstallReporter();
        StatisSdk.reporter.setListener(this.generalStatListener);
    }

    public static StatisSdk getInstance() {
        return StatisSdk.instance;
    }

    public final void registerListener(StatListener listener) {
        TaskScheduler.schedule(new ListenerRegisterTask(this, listener));
    }

    /**
     * Takes a DNS resolver and hands it to HttpUtils as the external resolver.
     */
    public static void setHttpClient(okhttp3.Dns client) {
        HttpUtils.setExternalResolver(client);
    }

    public static void setDebug(boolean debug) {
        DebugLog.setDebugEnabled(debug);
    }

    public static void clearSimulatedQuit() {
        StatisSdk.simulatedQuit = false;
    }

    public static boolean isSimulatedQuit() {
        return StatisSdk.simulatedQuit;
    }

    public static void setAppKey(String appKey) {
        StatUploader.setAppKey(appKey);
    }

    public static void setAppKeyDefaultUrl(String appKey) {
        StatUploader.setAppKey(appKey, ServerConfig.getHttpUrlFor("http://203.0.113.10:9210/stats"));
    }

    /**
     * Only the first call with a non-null context takes effect; a null context only logs an error.
     * enabled comes from DeviceUtils.isHostName on the app key, and processSuffix is the text
     * after its last colon. The queue is created before the aggregator, because the aggregator is
     * built around it. InitTask is scheduled once initialized is already true.
     */
    public final void initConfig(Context context, StatInfo provider, String appKey) {
        if (context != null && !initialized) {
            this.appContext = context.getApplicationContext();
            // Drops any timeout left pending from earlier page activity.
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancelTimer();
            }
            StatisSdk.enabled = DeviceUtils.isHostName(appKey);
            StatisSdk.processSuffix = DeviceUtils.substringAfterLast(appKey, ":");
            StatCacheStore.initStatDb(this.appContext, appKey);
            StatsInfoHelper.setProvider(provider);
            StatsInfoHelper.switchAppKey();
            EventCodes.resetReportInterval();
            if (this.statsQueue == null) {
                this.statsQueue = new GeneralStats(this.appContext);
            }
            this.initialized = true;
            TaskScheduler.schedule(new InitTask(this));
            if (this.statsSender == null) {
                this.statsSender = new StatAggregator(this.statsQueue);
            }
        } else if (context == null) {
            Log2.error("BLiveStatisSDK", "initConfig context == null");
        }
    }

    /**
     * Sends nothing until startPage has set a non-empty place, because stayPlace starts empty.
     */
    void reportStayPlace() {
        if (!TextUtils.isEmpty(this.stayPlace)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("stay_place", this.stayPlace);
            this.reportGeneralEventImmediately("010106001", params);
        }
    }

    /**
     * Static entry point to the private simulateQuit for callers outside this class.
     */
    static void handleTimeout(StatisSdk sdk) {
        sdk.simulateQuit();
    }

    // 后台停留超时后模拟退出 app，上报停留时长与页面列表
    private void simulateQuit() {
        DauScheduler.getInstance().stop();
        // Only a live session (state 1) is closed. A repeated timeout, or one before any
        // startPage, only stops the DAU scheduler.
        if (this.pageState == 1) {
            UploadManager.clearSession();
            this.pageState = 2;
            this.started.set(false);
            // Both timestamps must be set. Example: foreground at 1,000,000 and endPage at
            // 1,045,000 give app_staytime1 = 45000 and app_staytime2 = 75000; the second adds
            // 30000 ms, the same as the default background delay.
            if (StatisSdk.enabled && this.backgroundTime > 0L && this.foregroundTime > 0L) {
                long stayTime = this.backgroundTime - this.foregroundTime;
                HashMap<String, String> values = new HashMap<>();
                values.put("app_staytime1", String.valueOf(stayTime));
                values.put("app_staytime2", "" + (stayTime + 30000L));
                values.put("login_timestamp", "" + this.foregroundTime);
                this.reportGeneralEventImmediately("010103001", values);
                this.backgroundTime = 0L;
                this.foregroundTime = 0L;
            }
            // Page lists are neither built nor sent when REPORT_INTERVAL is 48; startPage and
            // endPage apply the same check.
            if (EventCodes.REPORT_INTERVAL != 48) {
                TaskScheduler.schedule(new PageListReportTask(this));
            }
            DebugLog.logDebug("Simulate quit app");
        }
    }

    /**
     * Returns true only when this call opens a new session. It returns false and does nothing
     * unless the SDK is enabled and initConfig has run. Cancelling the timeout first means that
     * coming back within the delay keeps the current session.
     */
    public final boolean startPage(String stayPlace) {
        boolean newSession = false;
        if (StatisSdk.enabled && this.initialized) {
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancelTimer();
            }
            if (StatisSdk.enabled && !DauScheduler.getInstance().isStarted()) {
                DauScheduler.getInstance().start(this.appContext);
            }
            if (this.pageState == 2 || this.pageState == -1) {
                UploadManager.generateSession();
                this.pageState = 1;
                // getAndSet both reads and sets the flag, so one install check is scheduled per
                // session.
                if (!this.started.getAndSet(true)) {
                    this.reportInstall(this.appContext);
                }
                // Restores five concurrent requests when only one connection is active, the same
                // limit ForegroundTask sets.
                if (HttpUtils.getActiveConnectionCount() == 1) {
                    HttpUtils.getClient().dispatcher().setMaxRequests(5);
                }
                newSession = true;
            }
            this.stayPlace = stayPlace;
            String place = this.stayPlace;
            if (EventCodes.REPORT_INTERVAL != 48) {
                long startTime = System.currentTimeMillis();
                // A new record replaces any page that was started without a matching endPage, so
                // that unfinished record is dropped.
                this.currentPageInfo = new JSONObject();
                try {
                    this.currentPageInfo.put("class_name", place == null ? "" : place);
                    this.currentPageInfo.put("start_time", startTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return newSession;
    }

    /**
     * Arms the timeout and stamps backgroundTime on every enabled call, even when no page is open.
     * The page record gets its end_time and joins pageList only if startPage created one.
     */
    public final void endPage() {
        if (!StatisSdk.enabled) {
            return;
        }
        if (this.timeoutTimer != null) {
            this.timeoutTimer.startTimer();
        }
        this.backgroundTime = System.currentTimeMillis();
        if (EventCodes.REPORT_INTERVAL == 48) return;
        long endTime = System.currentTimeMillis();
        if (this.currentPageInfo == null) return;
        try {
            this.currentPageInfo.put("end_time", endTime);
            this.pageList.put(this.currentPageInfo);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        this.currentPageInfo = null;
    }

    public final Context getContext() {
        return this.appContext;
    }

    /**
     * Unlike reportBaseEventChecked, this method does not check the context and schedules a
     * different task type.
     */
    public final void reportBaseEvent(Context context, BaseStaticsInfo info, boolean isMainEvent) {
        TaskScheduler.schedule(new DeferredReportTask(this, context, info,isMainEvent));
    }

    public final void reportBaseEventChecked(Context context, BaseStaticsInfo info, boolean isMainEvent) {
        if (context == null) {
            Log2.error("BLiveStatisSDK", "reportBaseEvent context==null");
            return;
        }
        TaskScheduler.schedule(new StaticsInfoSendTask(this, context, info, isMainEvent));
    }

    public final void reportProfileUse(Context context, BaseStaticsInfo info) {
        this.reportBaseEventChecked(context, info, false);
    }

    /**
     * Sends what is waiting now: the queued general events go to the uploader, which then sends
     * its store. With defer true the queued events wait for their timer instead.
     */
    public final void sendStatsBroadcastImmediately(Context context, boolean defer) {
        if (this.statsQueue != null) {
            if (defer) {
                this.statsQueue.persistOrSchedule();
            } else {
                this.statsQueue.flushIfNeeded();
            }
        }
        // The uploader is triggered only after initConfig has set appContext.
        if (this.appContext != null) {
            StatUploader.getInstance().triggerSend();
        }
    }

    public final void reportCommonEvent(Context context, StaticsInfo v) {
        if (context == null) {
            Log2.error("BLiveStatisSDK", "reportCommonEvent context==null");
            return;
        }
        TaskScheduler.schedule(new DefaultStaticsInfoSendTask(this, context, v ));
    }

    public final void reportUserLogin(Context context, String custUserId) {
        TaskScheduler.schedule(new LoginReportTask(this, context, custUserId));
    }

    public final void reportUserLogout(Context context, String custUserId) {
        TaskScheduler.schedule(new RegisterReportTask(this, context, custUserId));
    }

    public final void reportInstall(Context context) {
        TaskScheduler.schedule(new InstallEventTask(this, context));
    }

    public final void reportAppStart(Context context) {
        TaskScheduler.schedule(new StayPlaceTask(this, context));
    }

    /**
     * The map is copied before the task is scheduled, so the caller's later edits don't reach the
     * queued event, and shouldReport adds _p_ to the copy rather than to the caller's map.
     */
    public final void reportGeneralEventDefer(String eventId, Map<String, String> values) {
        if (this.disabled) {
            DebugLog.logDebug("reportGeneralEventDefer but disabled");
            return;
        }
        HashMap<String, String> copy = null;
        if (values != null) {
            copy = new HashMap<>(values);
        }
        if (this.shouldReport(eventId, copy)) {
            TaskScheduler.schedule(new GeneralEventDeferTask(this, eventId, copy));
        }
    }

    /**
     * Same gate, copy and sampling as reportGeneralEventDefer; only the queued task's defer flag
     * differs.
     */
    public final void reportGeneralEventImmediately(String eventId, Map<String, String> values) {
        if (this.disabled) {
            DebugLog.logDebug("reportGeneralEventImmediately but disabled");
            return;
        }
        HashMap<String, String> copy = null;
        if (values != null) {
            copy = new HashMap<>(values);
        }
        if (this.shouldReport(eventId, copy)) {
            TaskScheduler.schedule(new GeneralEventImmediateTask(this, eventId, copy));
        }
    }


    public static GNStatReport getGNStatReport() {
        return new GNStatReportWrapper();
    }

    public static void setBackupHostJson(String json) {
        HttpUtils.setBackupHostJson(json);
    }

    /**
     * Nothing is queued before initConfig has created the queue.
     */
    public final void reportCustomEvent(Map<String, String> values) {
        if (statsQueue != null)
            TaskScheduler.schedule(new ExtrasUpdateTask(statsQueue, values));
    }

    // 按 uid（无 uid 时按标识的 hash）取模采样，未落入采样范围的事件不上报
    private boolean shouldReport(String eventId, Map<String, String> values) {
        Integer configuredRate;
        int sampleRate;
        // An empty id, or an id without a configured rate, gets the -1 sentinel and is always
        // reported.
        if (!TextUtils.isEmpty(eventId) && (configuredRate = this.sampleRates.get(eventId)) != null) {
            sampleRate = configuredRate;
        } else {
            sampleRate = StatisSdk.noSampleRate;
        }
        if (sampleRate == StatisSdk.noSampleRate) {
            return true;
        }
        int userIdValue = StatsInfoHelper.getProviderValue();
        String providerTag = StatsInfoHelper.getProviderTag();
        // The bucket runs from 0 to 99. A nonzero uid is read as unsigned: for example, -1 becomes
        // 4294967295, which gives bucket 95. Otherwise the bucket is the absolute value of the
        // tag's hash mod 100. With neither a uid nor a tag, the bucket is 0.
        int bucket = userIdValue != 0 ? (int) ((userIdValue & 0xFFFFFFFFL) % 100L)
                : (!TextUtils.isEmpty(providerTag) ? Math.abs(providerTag.hashCode() % 100) : 0);
        // The rate is a percentage: with rate 30, buckets 0 to 29 report and buckets 30 to 99 are
        // dropped.
        if (bucket >= sampleRate) {
            return false;
        }
        // Each sampled event carries its rate under _p_.
        values.put("_p_", String.valueOf(sampleRate));
        return true;
    }

    /**
     * Foreground resumes aggregator flushing and stamps foregroundTime for the stay-time
     * calculation. Background schedules BackgroundTask and pauses the aggregator. Neither branch
     * touches the timeout timer, which startPage and endPage control.
     */
    public final void onAppVisibilityChanged(boolean foreground) {
        if (foreground) {
            DebugLog.logDebug("app enter foreground");
            TaskScheduler.schedule(new ForegroundTask(this));
            if (this.statsSender != null) {
                this.statsSender.scheduleFlush();
            }
            this.foregroundTime = System.currentTimeMillis();
        } else {
            DebugLog.logDebug("app enter background");
            TaskScheduler.schedule(new BackgroundTask(this));
            if (statsSender != null) {
                this.statsSender.pause();
            }
        }
    }

    /**
     * The queue is read into a local before scheduling, so FlushPendingTask flushes the instance
     * that exists at logout; the aggregator is stopped right away rather than paused.
     */
    public final void onLogout() {
        GeneralStats tmpStatsQueue = this.statsQueue;
        DebugLog.logDebug("logout or kickoff");
        TaskScheduler.schedule(new FlushPendingTask(tmpStatsQueue));
        if (this.statsSender != null) {
            this.statsSender.stop();
        }
    }

    public static void setLogPrinter(LogPrinter logPrinter) {
        Log2.setPrinter(logPrinter);
    }

    /**
     * Callback for upload outcomes, stored in the uploader by registerListener.
     */
    public interface StatListener {

        void onResponse(int code, int costMs);

        void onFailure();
    }
}
