/*
 * Collects per-request protocol statistics for the active link and turns them into reports. Calls
 * such as markSend, markResponse and markTimeout may arrive on any thread; when they are not on
 * the looper of the handler given to init, they are re-posted as small Runnable tasks, so
 * currentReport and currentSession are changed on that looper. Link state changes either create a
 * fresh ProtoStatCollector and EventReporter or archive the collector into pendingReports. The
 * static send methods drain pendingReports into ProtoStatReport2 or ProtoStatReport packets for
 * statSink. init must run first: until it sets connectionMonitor, the mark, session and link-state
 * entry points return at once.
 */
package sg.bigo.sdk.network.stat2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.SparseBooleanArray;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.util.AppUtil;
import sg.bigo.svcapi.ServiceConfig;
import sg.bigo.svcapi.link.ConnStatListener;
import sg.bigo.svcapi.link.PacketSender;
import sg.bigo.svcapi.stat.StatReporter;
import sg.bigo.svcapi.util.SystemPropUtil;

/**
 * Controller for class {@literal ProtoStatCollector}: keeps the current collector,
 * queues finished ones and sends them as reports.
 */
public class ProtoStatManager implements ConnStatListener {

    /**
     * Collector for the link currently up. It is null until a link reaches state 2 with stats
     * enabled or applyActive creates one, and archiveReport resets it to null.
     */
    ProtoStatCollector currentReport;
    /**
     * Finished collectors waiting to be sent; archiveReport appends to it, and both send methods
     * empty it after building their report.
     */
    CopyOnWriteArrayList<ProtoStatCollector> pendingReports = new CopyOnWriteArrayList();
    /**
     * Uris whose sends markSend drops before they reach a collector; setSkippedUris can replace
     * it.
     */
    private SparseBooleanArray skippedUris = new SparseBooleanArray();
    /**
     * Handed to each new ProtoStatCollector when it is created, so a replacement set by
     * setSkippedUris reaches only collectors created afterwards.
     */
    SparseBooleanArray noTimeoutUris = new SparseBooleanArray();
    /**
     * Looper of the handler passed to init; inLooperThread compares the calling thread's looper
     * against it to decide whether to run inline or post.
     */
    private Looper looper;
    /**
     * Posted by init to run three minutes later.
     */
    Runnable timeoutTask = new ScheduleTask(this);
    PacketSender connectionMonitor;
    ServiceConfig appConfig;
    StatReporter statSink;
    Handler handler;
    Context context;
    /**
     * Session-event reporter for the current link; createSession builds it and it is dropped when
     * the link goes to state 0.
     */
    EventReporter currentSession;
    boolean enabled = false;

    private static ProtoStatManager instance;

    /**
     * Sends every pending collector as its own {@link ProtoStatReport2}.
     */
    static void sendReportPerCollector(ProtoStatManager manager) {
        // Each report copies app id, uid, version, client ip, network type and device fields from
        // the current config and device state, plus the collector's exported per-uri stats, and
        // goes to statSink.reportStat. Nothing is sent when the list is empty.
        if (!manager.pendingReports.isEmpty()) {
            for (ProtoStatCollector collector : manager.pendingReports) {
                ProtoStatReport2 report = new ProtoStatReport2();
                report.appId = manager.appConfig.getAppId();
                report.uid = manager.appConfig.getUid();
                report.platform = 0;
                report.clientVer = AppUtil.getVersionCode(manager.context);
                report.clientIp = manager.appConfig.getClientIp();
                report.netType = (byte) SystemPropUtil.getNetworkType(manager.context);
                TelephonyManager tm = (TelephonyManager) manager.context.getSystemService(Context.TELEPHONY_SERVICE);
                // Country and operator are filled only when a TelephonyManager exists and its
                // phone type is not 4; otherwise they stay null.
                if (tm != null && tm.getPhoneType() != 4) {
                    report.country = tm.getNetworkCountryIso();
                    report.networkOperator = tm.getNetworkOperator();
                }
                report.model = Build.MODEL;
                report.osVersion = Build.VERSION.RELEASE;
                report.uriStats = collector.exportStats();
                // Clearing inside the loop does not end it: the CopyOnWriteArrayList iterator
                // walks the snapshot taken when the loop began, so every collector present then is
                // still reported.
                manager.pendingReports.clear();
                manager.statSink.reportStat(report);
                LogDelegate.info("marksend", "sending report, size:" + report.size());
                if (LogDelegate.isVerbose()) {
                    LogDelegate.debug("marksend", report.toString());
                }
            }
        }
    }

    /**
     * Sends all pending collectors together in one {@link ProtoStatReport}.
     */
    static void sendMergedReport(ProtoStatManager manager) {
        // Unlike sendReportPerCollector, the merged report has no top-level net type or client ip.
        // Each collector contributes one NetTypeStat carrying its own, plus its response-code
        // counts, and the whole report is sent once with code 26824.
        if (!manager.pendingReports.isEmpty()) {
            ProtoStatReport report = new ProtoStatReport();
            report.appId = manager.appConfig.getAppId();
            report.uid = manager.appConfig.getUid();
            report.platform = 0;
            report.clientVer = AppUtil.getVersionCode(manager.context);
            TelephonyManager tm = (TelephonyManager) manager.context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getPhoneType() != 4) {
                report.country = tm.getNetworkCountryIso();
                report.networkOperator = tm.getNetworkOperator();
            }
            report.model = Build.MODEL;
            report.osVersion = Build.VERSION.RELEASE;
            for (ProtoStatCollector collector : manager.pendingReports) {
                report.netTypeStats.add(collector.exportProtoStats());
                report.resCodeStats.addAll(collector.getProtoStats());
            }
            manager.pendingReports.clear();
            manager.statSink.reportStatWithCode(report, 26824);
            LogDelegate.info("marksend", "sending report, size:" + report.size());
            if (LogDelegate.isVerbose()) {
                LogDelegate.debug("marksend", report.toString());
            }
        }
    }

    /**
     * Static bridge that gives other classes in the package access to the private applyActive.
     */
    static void runApplyActive(ProtoStatManager manager, boolean active) {
        manager.applyActive(active);
    }

    /**
     * Lazily creates the single manager on first call; the constructor is private, so this is the
     * only way to obtain one.
     */
    public static ProtoStatManager getInstance() {
        if (instance == null) {
            synchronized (ProtoStatManager.class) {
                if (instance == null) {
                    instance = new ProtoStatManager();
                }
            }
        }
        return instance;
    }

    private ProtoStatManager() {
    }

    /**
     * Stores the dependencies and remembers the handler's looper; every later post and
     * inLooperThread check relies on these. It also schedules timeoutTask for three minutes later
     * (180000 ms).
     */
    public final void init(Context ctx, ServiceConfig conf, PacketSender mon, StatReporter sink, Handler handler) {
        this.context = ctx;
        this.appConfig = conf;
        this.connectionMonitor = mon;
        this.statSink = sink;
        this.handler = handler;
        this.looper = this.handler.getLooper();
        handler.postDelayed(this.timeoutTask, TimeUnit.MINUTES.toMillis(3));
    }

    public final void enable() {
        enabled = true;
    }

    /**
     * A null argument keeps the current array, so either set can be replaced alone. The log line
     * prints the arguments as given, so a null shows as null.
     */
    public final void setSkippedUris(SparseBooleanArray skipped, SparseBooleanArray noTimeout) {
        if (skipped != null) {
            skippedUris = skipped;
        }
        if (noTimeout != null) {
            noTimeoutUris = noTimeout;
        }

        if (LogDelegate.isVerbose()) {
            LogDelegate.info("marksend", "skippedURIs:" + skipped + ",noTimeoutURIs:" + noTimeout);
        }
    }

    private boolean inLooperThread() {
        return looper == Looper.myLooper();
    }

    /**
     * Records that a packet with the given uri and seqNo was sent.
     */
    public final void markSend(int uri, int seqNo) {
        // Sends are ignored when seqNo is 0, stats are disabled or the connection is not active.
        if (connectionMonitor == null || seqNo == 0 || !appConfig.getSettings2().getEnabled() || !connectionMonitor.isValid()) {
            return;
        }

        // The skip check runs before the thread hop, so skipped uris never cause a post.
        if (skippedUris.get(uri)) {
            LogDelegate.debug("marksend", "markSend skip uri:" + ResCodeNames.nameOf(uri));
            return;
        }

        // Off the looper thread the send is posted as a UriResponseTask, which repeats the
        // currentReport null check when it runs.
        if (inLooperThread()) {
            if (currentReport != null) {
                currentReport.markSend(uri, seqNo);
            }
        } else {
            handler.post(new UriResponseTask(this, uri, seqNo));
        }
    }

    /**
     * Records a response with the given result for the send with the given seqNo.
     */
    public final void markResponse(int seqNo, short res) {
        // Unlike markSend, this does not check connection validity or skipped uris. The enabled
        // setting is read on the looper thread, and when stats are off the pending send is
        // cancelled rather than counted.
        if (connectionMonitor == null || seqNo == 0) {
            return;
        }

        if (inLooperThread()) {
            if (currentReport != null) {
                if (!appConfig.getSettings2().getEnabled()) {
                    currentReport.markCanceled(seqNo);
                } else {
                    int uri = currentReport.markRecv(seqNo);
                    // A uri of 0 from markRecv means nothing was recorded for that seqNo, so no
                    // event is logged.
                    if (uri == 0) {
                        return;
                    }
                    // The result code is recorded against the uri that markRecv matched to this
                    // seqNo.
                    currentReport.recordEvent(uri, res);
                }
            }
        } else {
            handler.post(new ResolveTask(this, seqNo, res));
        }
    }

    /**
     * Marks the request with the given seqNo as timed out.
     */
    public final void markTimeout(int seqNo) {
        // Follows the same pattern as markResponse: with stats disabled the entry is cancelled
        // instead of counted as a timeout, and calls from off the looper are posted as a
        // TimeoutTask.
        if (connectionMonitor == null || seqNo == 0) {
            return;
        }

        if (inLooperThread()) {
            if (currentReport != null) {
                if (!appConfig.getSettings2().getEnabled()) {
                    currentReport.markCanceled(seqNo);
                } else {
                    currentReport.markTimeout(seqNo);
                }
            }
        } else {
            handler.post(new TimeoutTask(this, seqNo));
        }
    }

    /**
     * A collector with no units is discarded rather than queued, so an empty link produces no
     * report; currentReport is cleared in either case.
     */
    final void archiveReport() {
        if (currentReport != null && !currentReport.hasNoUnits()) {
            pendingReports.add(currentReport);
        }
        currentReport = null;
    }

    @Override
    public void onLinkdConnStat(int state) {
        if (LogDelegate.isVerbose()) {
            LogDelegate.info("marksend", "#proto stat, onLinkdConnStat:" + state);
        }
        if (connectionMonitor == null) {
            return;
        }
        // State changes are applied on the looper thread, either directly or through a posted
        // ExpireTask.
        if (inLooperThread()) {
            handleLinkState(state);
        } else {
            handler.post(new ExpireTask(this, state));
        }
    }

    /**
     * State 2 with stats enabled starts a fresh collector and session, replacing any current ones
     * without archiving them. State 0 archives the collector and drops the session. Any other
     * state, or state 2 with stats disabled, changes nothing.
     */
    final void handleLinkState(int state) {
        if (state == 2 && appConfig.getSettings2().getEnabled()) {
            currentReport = new ProtoStatCollector((byte) SystemPropUtil.getNetworkType(context), appConfig.getClientIp(), noTimeoutUris);
            createSession();
        } else if (state == 0) {
            archiveReport();
            currentSession = null;
        }
    }

    @Override
    public void onLinkdConnCookieChanged(int state, byte[] cookie) {
    }

    public final void setActive(boolean active) {
        if (connectionMonitor == null) {
            return;
        }

        if (inLooperThread()) {
            applyActive(active);
        } else {
            handler.post(new ReportToggleTask(this, active));
        }
    }

    /**
     * Only fills in a missing collector or session, and only while connectionMonitor reports a
     * valid link; active=false leaves everything as it is.
     */
    private void applyActive(boolean active) {
        if (active && connectionMonitor.isValid()) {
            if (currentReport == null) {
                currentReport = new ProtoStatCollector((byte) SystemPropUtil.getNetworkType(context), appConfig.getClientIp(), noTimeoutUris);
            }
            if (currentSession == null) {
                createSession();
            }
        }
    }

    /**
     * Returns the session id from connectionMonitor, or 0 before init. Both follow-up tasks are
     * posted even from the looper thread: a RecordTask now and a QueueTimeoutTask after delay
     * milliseconds.
     */
    public final int startSession(int uri, long delay) {
        if (connectionMonitor == null) {
            return 0;
        }
        int sessionId = this.connectionMonitor.getSessionId();

        handler.post(new RecordTask(this, uri, sessionId));
        handler.postDelayed(new QueueTimeoutTask(this, sessionId), delay);
        return sessionId;
    }

    /**
     * markSuccess, markIgnored, markSucceed and markError always post a task instead of running
     * inline, so their effects run after whatever the handler already has queued for now.
     */
    public final void markSuccess(int sessionId) {
        if (connectionMonitor == null) {
            return;
        }
        handler.post(new ResponseTask(this, sessionId));
    }

    /**
     * The posted UriIgnoreTask passes this id to currentReport.markCanceled.
     */
    public final void markIgnored(int sessionId) {
        if (connectionMonitor == null) {
            return;
        }
        handler.post(new UriIgnoreTask(this, sessionId));
    }

    public final void markSucceed(int sessionId, int cost) {
        if (connectionMonitor == null) {
            return;
        }
        handler.post(new MarkSucceedTask(this, sessionId, cost));
    }

    public final void markError(int sessionId) {
        if (connectionMonitor == null) {
            return;
        }
        handler.post(new MarkFailedTask(this, sessionId));
    }

    /**
     * Country falls back to an empty string when there is no TelephonyManager or its phone type is
     * 4.
     */
    private void createSession() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = "";
        if (tm != null && tm.getPhoneType() != 4) {
            country = tm.getNetworkCountryIso();
        }
        currentSession = new EventReporter((byte) SystemPropUtil.getNetworkType(context), appConfig.getUid(), appConfig.getAppId(), country, handler, statSink);
    }

    /**
     * rescode is narrowed to a short before it is queued, so values outside -32768..32767 wrap.
     * Events are dropped when no session exists.
     */
    public final void markSessionResponse(int sessionId, int rescode) {
        if (connectionMonitor == null) {
            return;
        }

        if (inLooperThread()) {
            if (currentSession != null) {
                currentSession.queueEvent(sessionId, (short) rescode);
            }
        } else {
            handler.post(new EventCodeTask(this, sessionId, rescode));
        }
    }
}
