// Stand-in for the unserved third-party stats SDK: its entry point (one instance, getInstance()).
// Reports are run by the first commit's com.yy.hiidostatis.defs tasks and recorded by the
// stand-in Reporter; nothing is sent.
package com.yy.hiidostatis.api;

import android.content.Context;

import com.yy.hiidostatis.defs.StatisApi;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.hiidostatis.inner.util.PreferenceStore;

public class HiidoSDK {
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    /**
     * Set before init: whether reporting is on, the SDK's mode, and whether a run report is sent
     * once init is done.
     */
    public static class Options {
        public boolean enabled = true;
        public int mode;
        public boolean reportRuns;
    }

    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME
    }

    private final StatisApi api = new StatisApi();
    private volatile Context context;

    private HiidoSDK() {
    }

    public static HiidoSDK getInstance() {
        return INSTANCE;
    }

    public void setOptions(Options options) {
        if (options != null) {
            this.api.setOptions(options.enabled, options.mode, options.reportRuns);
        }
    }

    /** Initialises the SDK for the app's context, option and user id provider. */
    public void init(Context context, StatisOption option, UidProvider uidProvider) {
        this.context = context == null ? null : context.getApplicationContext();
        if (uidProvider != null) {
            this.api.setCurrentUid(uidProvider.getUid());
        }
        this.api.init(context, option);
    }

    /** Custom event with a label and properties (either may be null). */
    public void reportEvent(long uid, String eventId, String label, Property property) {
        this.api.reportEvent(uid, eventId, label, property);
    }

    public void reportEvent(long uid, String eventId, String label) {
        reportEvent(uid, eventId, label, null);
    }

    public void reportLogin(long uid) {
        this.api.reportLogin(uid);
    }

    /** Registration of an account (name, type of account). */
    public void reportRegister(String account, String name, String type) {
        this.api.reportReg(account, name, type, null);
    }

    /** A page came to the front: reported, and kept as the current page. */
    public void onResume(long uid, String page) {
        PreferenceStore.getInstance().putString(this.context, "PREF_CPAGE", page);
        this.api.reportPage(uid, page);
    }

    /** A page left the front; with REPORT_ON_FUTURE_RESUME nothing is reported until a page resumes. */
    public void onPause(String page, PageActionReportOption option) {
    }
}
