// Stand-in for the unserved third-party stats SDK: the state the defs/* report tasks of the first
// commit work on, and the entry points that start them. Reports end in the stand-in Reporter;
// nothing is sent.
package com.yy.hiidostatis.defs;

import android.content.Context;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.config.StatisConfig;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.hiidostatis.inner.Reporter;
import com.yy.hiidostatis.inner.implementation.CommonFiller;
import com.yy.hiidostatis.inner.util.TaskExecutor;

import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class StatisApi {
    volatile Context context;
    volatile StatisConfig config;
    volatile StatisOption option;
    volatile Reporter reporter;
    volatile Long startTime;
    volatile String userId;
    volatile boolean enabled = true;
    volatile int mode;
    volatile boolean inited;
    private volatile long currentUid;
    private volatile boolean reportRuns;

    public void init(Context context, StatisOption option) {
        TaskExecutor.getInstance().execute(new InitTask(this, option, context));
    }

    void setUserId(String userId) {
        new SetUserIdTask(this, userId).run();
    }

    void setEnabled(boolean enabled) {
        new SetEnabledTask(this, enabled).run();
    }

    void setMode(int mode) {
        new SetModeTask(this, mode).run();
    }

    /** Options given before init; InitTask applies enabled and mode to the config it makes. */
    public void setOptions(boolean enabled, int mode, boolean reportRuns) {
        this.enabled = enabled;
        this.mode = mode;
        this.reportRuns = reportRuns;
    }

    public void setCurrentUid(long uid) {
        this.currentUid = uid;
    }

    public void reportEvent(long uid, String eventId, String label, Property property) {
        TaskExecutor.getInstance().execute(new CustomEventTask(this, eventId, label, property, uid));
    }

    public void reportLogin(long uid) {
        TaskExecutor.getInstance().execute(new LoginReportTask(this, uid));
    }

    public void reportReg(String account, String name, String type, Map props) {
        TaskExecutor.getInstance().execute(new RegisterReportTask(this, account, name, type, props));
    }

    public void reportPage(long uid, String page) {
        TaskExecutor.getInstance().execute(new PageReportTask(this, page, uid));
    }

    /**
     * Hands one report to the reporter: false when the SDK is not initialised or the reporter did
     * not take it. The common fields are added first when addCommon is true.
     */
    boolean reportAct(Act act, StatisContent content, boolean addCommon, boolean needCache, boolean needSend) {
        if (!this.enabled || this.reporter == null || this.context == null) {
            return false;
        }
        return this.reporter.report(this.context, act.toString(), withCommonFields(this, content, addCommon), false, needCache, needSend, null);
    }

    /**
     * Called by InitTask once the reporter exists: marks the SDK initialised and, when the options
     * ask for it, reports the run.
     */
    static void onInitDone(StatisApi api) {
        api.inited = true;
        if (api.reporter != null && api.reportRuns) {
            TaskExecutor.getInstance().execute(new RunReportTask(api, api.currentUid));
        }
    }

    /**
     * A copy of params, with the common head and body fields when addCommon is true; the reporter
     * sets the head's act field from the act it is given.
     */
    static StatisContent withCommonFields(StatisApi api, StatisContent params, boolean addCommon) {
        StatisContent to = new StatisContent();
        if (addCommon) {
            CommonFiller.fillCommonHead(api.context, to, params == null ? null : params.get("act"), api.config == null ? null : api.config.getSdkVer());
            CommonFiller.fillCommonBody(api.context, to);
            if (api.option != null) {
                to.put("appkey", api.option.getAppkey());
                to.put("from", api.option.getFrom());
                to.put("ver", api.option.getVer());
            }
        }
        to.putContent(params, true);
        return to;
    }

    /** The stack trace of t as text. */
    static String stackTraceText(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /** A property map as JSON text; empty for no map. */
    static String propsText(Map props) {
        return props == null ? "" : new JSONObject(props).toString();
    }

    /** Dispatches a prepared report on the SDK's thread. */
    static void dispatchReport(StatisApi api, String action, StatisContent params, boolean addCommon, boolean needEncrypt, boolean needCache, Long timestamp) {
        TaskExecutor.getInstance().execute(new DispatchTask(api, params, addCommon, action, needEncrypt, needCache, true, timestamp));
    }
}
