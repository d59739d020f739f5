/*
 * Tracks a trail of visited pages as "<seconds>_<page>" entries joined by "|" and reports it as
 * one event. markViewPage closes the timing of the current page when a different page arrives.
 * reportViewPageTrack closes the last page with "end", sends the trail with source, push type and
 * UI fields to two reporters, keeps it for getActionsString, and resets the trail. A download page
 * code must be stored with setDownloadPageCode before markDownloadPage can use it.
 */
package com.eldatia.share.stat;

import android.text.TextUtils;

import com.eldatia.share.utils.DebugNotificationHelper;
import com.eldatia.share.utils.prefs.PrefsHolder;

import java.util.HashMap;

import sg.bigo.log.LogDelegate;

public class ViewPageTrackStat {
    private StringBuilder actionsBuilder;
    private StringBuilder cachedActions;
    private String currentPage;
    private String fromSource;
    public static volatile ViewPageTrackStat instance;
    private long pageStartTime;
    private String pageCodeToDownload;
    private int pushType;
    private byte uiList;
    private String uiVer;

    private ViewPageTrackStat() {
        this.uiVer = "";
        this.fromSource = "0";
        this.currentPage = "";
        this.uiList = 0;
        this.actionsBuilder = new StringBuilder();
    }

    public static ViewPageTrackStat getInstance() {
        if (instance == null) {
            synchronized (ViewPageTrackStat.class) {
                if (instance == null) {
                    instance = new ViewPageTrackStat();
                }
            }
        }
        return instance;
    }

    public static String toLabel(String name) {
        return "lab_" + name;
    }

    /**
     * Nulls the static instance so the next getInstance builds a new object. This object only
     * clears uiVer, the trail and the current page, while fromSource, pushType, uiList and
     * cachedActions keep their values.
     */
    public final void reset() {
        instance = null;
        this.uiVer = "";
        this.actionsBuilder = new StringBuilder();
        this.currentPage = "";
    }

    public final boolean isActionsEmpty() {
        return TextUtils.isEmpty(this.actionsBuilder);
    }

    public final void markFrom(String from) {
        LogDelegate.debug("ViewPageTrackStat", "markFrom " + from);
        this.fromSource = from;
    }

    public final void markPushType(int pushType) {
        LogDelegate.debug("ViewPageTrackStat", "markPushType" + pushType);
        this.pushType = pushType;
    }

    // Records the seconds spent on the previous page as "<seconds>_<page>".
    public final void markViewPage(String page) {
        // Repeat marks of the same page are ignored so its start time is not restarted.
        if (TextUtils.equals(this.currentPage, page)) {
            LogDelegate.debug("ViewPageTrackStat", "markViewPage same page " + page);
            return;
        }
        long nowSeconds = System.currentTimeMillis() / 1000;
        // The first page appends nothing, since there is no previous page. For example, A at 100 s
        // and then B at 130 s appends "30_A", and C at 135 s then appends "|5_B".
        if (!TextUtils.isEmpty(this.currentPage)) {
            if (!TextUtils.isEmpty(this.actionsBuilder)) {
                this.actionsBuilder.append("|");
            }
            long staySeconds = nowSeconds - this.pageStartTime;
            this.actionsBuilder.append(staySeconds).append("_").append(this.currentPage);
        }
        this.currentPage = page;
        this.pageStartTime = nowSeconds;
        LogDelegate.debug("ViewPageTrackStat", "markViewPage " + page + ", builder:" + this.actionsBuilder);
    }

    public final String getActionsString() {
        // Prefers the live trail. After a report clears it, falls back to the last reported trail,
        // or null if none was ever sent.
        if (this.actionsBuilder != null && this.actionsBuilder.length() > 0) {
            return this.actionsBuilder.toString();
        }
        if (this.cachedActions != null) {
            return this.cachedActions.toString();
        }
        return null;
    }

    public final void reportViewPageTrack() {
        // Marking "end" flushes the time spent on the current page into the trail before it is
        // sent. With no current page it only sets "end" as the page.
        markViewPage("end");
        if (!TextUtils.isEmpty(this.actionsBuilder)) {
            HashMap hashMap = new HashMap();
            hashMap.put("from", this.fromSource);
            hashMap.put("actions", this.actionsBuilder.toString());
            this.uiVer = "0";
            hashMap.put("ui_ver", this.uiVer);
            if (PrefsHolder.appStatusPrefs.whatsappShareBylink.get()) {
                hashMap.put("share", "1");
            } else {
                hashMap.put("share", "0");
            }
            hashMap.put("ui_list", String.valueOf(this.uiList));
            hashMap.put("push_type", String.valueOf(this.pushType));
            LogDelegate.debug("ViewPageTrackStat", "reportViewPageTrack " + hashMap.toString());
            BLiveStatApi.getInstance().reportGeneralEventImmediately("0101001", hashMap);
            HiidoReporter.reportEventWithParams(HiidoReporter.lastUid, "Masala_Page_Track", new ParamMap(hashMap));
            // The sent builder itself is kept. The next line swaps in a new builder, so the kept
            // trail is not appended to afterwards.
            this.cachedActions = this.actionsBuilder;
        }
        // The trail, page and source reset even when nothing was sent.
        this.actionsBuilder = new StringBuilder();
        this.currentPage = "";
        this.fromSource = "0";
    }

    public final void setDownloadPageCode(String pageCode) {
        this.pageCodeToDownload = pageCode;
    }

    public final void markDownloadPage() {
        // Without a stored code, debug builds throw, while other builds log and return without
        // marking a page.
        if (TextUtils.isEmpty(this.pageCodeToDownload)) {
            LogDelegate.error("ViewPageTrackStat", "download page code is empty");
            if (DebugNotificationHelper.debugEnabled) {
                throw new IllegalArgumentException("should cache download pagecode first");
            }
            return;
        }
        markViewPage(this.pageCodeToDownload);
        // Cleared so each stored code is used at most once.
        this.pageCodeToDownload = null;
    }

    /**
     * Types 1 and 2 share a prefix. Any other type gives null.
     */
    public static String getPagePrefix(int pageType) {
        String prefix = null;
        switch (pageType) {
            case 1:
                prefix = "pp02";
                break;
            case 2:
                prefix = "pp02";
                break;
            case 3:
                prefix = "pp04";
                break;
        }
        return prefix;
    }
}
