// Stand-in for the unserved third-party stats SDK: its entry point. It carries the spellings the
// app's callers use: z(), instance() and getInstance() all return the one instance; the z(...)
// overloads are init, options, login, register and custom-event reports. Reports are run by the
// first commit's defs/* tasks and recorded by the stand-in Reporter (nothing is sent).
package com.yy.hiidostatis.api;

import android.content.Context;

import com.yy.hiidostatis.defs.StatisApi;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.hiidostatis.inner.Reporter;
import com.yy.hiidostatis.inner.util.PreferenceStore;

import java.util.Collections;
import java.util.List;

public class HiidoSDK {
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    /** Options set before init; b, c and d are the fields the app sets. */
    public static class z {
        public boolean b;
        public int c;
        public boolean d;
    }

    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME
    }

    private final StatisApi api = new StatisApi();
    private volatile z options = new z();
    private volatile t uidProvider;
    private volatile Context context;
    private volatile String pausedPage;

    private HiidoSDK() {
    }

    public static HiidoSDK getInstance() {
        return INSTANCE;
    }

    public static HiidoSDK instance() {
        return INSTANCE;
    }

    public static HiidoSDK z() {
        return INSTANCE;
    }

    public z getOptions() {
        return this.options;
    }

    /** Sets the options. */
    public void z(z options) {
        if (options != null) {
            this.options = options;
        }
    }

    /** Initialises the SDK for the app's context, option and user id provider. */
    public void z(Context context, StatisOption option, t uidProvider) {
        this.context = context == null ? null : context.getApplicationContext();
        this.uidProvider = uidProvider;
        if (uidProvider != null) {
            this.api.setCurrentUid(uidProvider.z());
        }
        this.api.init(context, option);
    }

    /** Custom event with a label and properties. */
    public void reportEvent(long uid, String eventId, String label, Property property) {
        this.api.reportEvent(uid, eventId, label, property);
    }

    public void z(long uid, String eventId, String label, Property property) {
        reportEvent(uid, eventId, label, property);
    }

    /** Custom event with a label. */
    public void z(long uid, String eventId, String label) {
        reportEvent(uid, eventId, label, null);
    }

    /** Login of uid. */
    public void z(long uid) {
        this.api.reportLogin(uid);
    }

    /** Registration of an account (name, type of account). */
    public void z(String account, String name, String type) {
        this.api.reportReg(account, name, type, null);
    }

    /** A page came to the front: reported, and kept as the current page. */
    public void onResume(long uid, String page) {
        this.pausedPage = null;
        PreferenceStore.getInstance().putString(this.context, "PREF_CPAGE", page);
        this.api.reportPage(uid, page);
    }

    /** A page left the front; with REPORT_ON_FUTURE_RESUME it is reported when a page resumes. */
    public void onPause(String page, PageActionReportOption option) {
        this.pausedPage = page;
    }

    /** The reports taken so far (empty before init). */
    public List<Reporter.Report> getReports() {
        Reporter reporter = this.api.getReporter();
        return reporter == null ? Collections.<Reporter.Report>emptyList() : reporter.getReports();
    }
}
