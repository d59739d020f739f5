/*
 * Classifies HTTP requests into statistics types and drives the mark, response, timeout and cancel
 * steps with the statistics service. URL types sit in an LRU cache keyed by URL, and request types
 * in one keyed by the tag's hash. The two timeout getters turn a type into a sequence number
 * through reportMarkHttpRequest. HttpStatInterceptor later passes a non-zero number to one of
 * reportResponseReceived, reportTimeout or reportRequestCanceled. Types 100 and 139 also record a
 * start time under that number, so the outcome becomes a 114 or 139 event.
 */
package com.eldatia.share.proto.networkclient.http;

import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.eldatia.share.proto.ProtoStatisticLet;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.proto.YYServiceUnboundException;
import com.eldatia.share.proto.statistic.IStatisticManager;
import com.eldatia.share.utils.HandlerThreads;

import okhttp3.Request;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.TimeoutConfig;

public class ProtoHttpStats {
    /**
     * getTimeoutForUrl and getRequestTimeoutFor compare types by reference. A cached type must
     * therefore be one of these Integer objects; an equal value boxed elsewhere, such as a new
     * 145, will not match.
     */
    public static final Integer TYPE_COST_139 = 139;
    public static final Integer TYPE_FAIL_155 = 155;
    public static final Integer TYPE_FAIL_156 = 156;
    public static final Integer TYPE_FEED = 144;
    public static final Integer TYPE_GENERAL = 100;
    public static final Integer TYPE_HOME_PAGE = 111;
    public static final Integer TYPE_LIKE = 142;
    public static final Integer TYPE_LONG_TIMEOUT_103 = 103;
    public static final Integer TYPE_LONG_TIMEOUT_162 = 162;
    /**
     * TYPE_SEARCH and TYPE_SEARCH_ALT are set in the static block to the same object, so a
     * reference check against either one matches both.
     */
    public static final Integer TYPE_SEARCH;
    public static final Integer TYPE_SEARCH_ALT;
    public static final Integer TYPE_SHORT_LINK = 101;
    public static final Integer TYPE_SPECIAL_145 = 145;
    public static final Integer TYPE_UPLOAD = 251;
    private static ProtoHttpStats sInstance;
    private String homePageUrl;
    /**
     * Maps URL to type and keeps the newest 100 entries. An evicted URL becomes untracked and gets
     * sequence number 0.
     */
    private android.support.v4.util.LruCache<String, Integer> urlTypeCache = new android.support.v4.util.LruCache<>(100);
    /**
     * Maps a tag's hashCode to a type and keeps the newest 20 entries.
     */
    private android.support.v4.util.LruCache<Integer, Integer> requestTypeCache = new android.support.v4.util.LruCache<>(20);
    /**
     * Maps a sequence number to the uptime at which a type-100 request was marked. It is locked on
     * itself because interceptors run on several OkHttp threads.
     */
    private SparseArray<Long> timeoutStartTimes = new SparseArray<>();
    /**
     * Maps a sequence number to the uptime at which a type-139 request was marked. It uses the
     * same locking as timeoutStartTimes.
     */
    private SparseArray<Long> costStartTimes = new SparseArray<>();

    static {
        Integer searchType = 102;
        TYPE_SEARCH_ALT = searchType;
        TYPE_SEARCH = searchType;
    }

    private ProtoHttpStats() {
    }

    public static ProtoHttpStats getInstance() {
        if (sInstance == null) {
            synchronized (ProtoHttpStats.class) {
                if (sInstance == null) {
                    sInstance = new ProtoHttpStats();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stores the search type 102, so getTimeoutForUrl marks this URL under 102. It does not change
     * what isHomePageUrl matches.
     */
    public final void markUrlAsHomePage(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.urlTypeCache.put(url, TYPE_SEARCH);
        }
    }

    public final void markUrlAsSpecial(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.urlTypeCache.put(url, TYPE_SPECIAL_145);
        }
    }

    public final void markLongRequest(Request request) {
        // Keyed by the tag's hashCode, so two tags with equal hashes share an entry.
        this.requestTypeCache.put(Integer.valueOf(tagOf(request).hashCode()), TYPE_LONG_TIMEOUT_103);
    }

    /** The request's tag, or the request itself when untagged (what tag() gave before okhttp 3.11). */
    private static Object tagOf(Request request) {
        return request.tag() != null ? request.tag() : request;
    }

    public final void postDelayedReportCost(int type, int costMs) {
        // Reported only after the receive timeout has passed, not at once.
        HandlerThreads.getOtherHandler().postDelayed(new ReportCostTask(this, type, costMs), TimeoutConfig.getReceiveTimeout());
    }

    public final void postDelayedReportRequest(int type) {
        HandlerThreads.getOtherHandler().postDelayed(new ReportRequestTask(this, type), TimeoutConfig.getReceiveTimeout());
    }

    public final boolean isHomePageUrl(String url) {
        // Exact string match, so a different query string or scheme counts as a different URL.
        return TextUtils.equals(url, this.homePageUrl);
    }

    public final boolean isTimedRequest(Request request) {
        // True only for types 103 and 162. A request typed 139 still gets a sequence number but is
        // not counted here.
        Integer type = this.requestTypeCache.get(Integer.valueOf(tagOf(request).hashCode()));
        return type != null && (type.intValue() == TYPE_LONG_TIMEOUT_103.intValue() || type.intValue() == TYPE_LONG_TIMEOUT_162.intValue());
    }

    /**
     * Returns the sequence number that reportMarkHttpRequest gives for the URL's cached type,
     * using the 30000 limit. It returns 0 for an empty, unknown or evicted URL. Only type 100 also
     * records a start time.
     */
    public final int getTimeoutForUrl(String url) {
        int timeout = 0;
        if (!TextUtils.isEmpty(url)) {
            Object type = this.urlTypeCache.get(url);
            if (type == TYPE_GENERAL) {
                timeout = ProtoStatisticLet.reportMarkHttpRequest(TYPE_GENERAL.intValue(), 30000L);
                long timer = SystemClock.uptimeMillis();
                synchronized (this.timeoutStartTimes) {
                    // Keyed by the returned sequence number, which reportResponseReceived or
                    // reportTimeout later takes out again.
                    this.timeoutStartTimes.put(timeout, Long.valueOf(timer));
                }
                return timeout;
            } else if (type == TYPE_SHORT_LINK) {
                return ProtoStatisticLet.reportMarkHttpRequest(TYPE_SHORT_LINK.intValue(), 30000L);
            } else {
                if (type == TYPE_SEARCH) {
                    return ProtoStatisticLet.reportMarkHttpRequest(TYPE_SEARCH.intValue(), 30000L);
                }
                if (type == TYPE_LIKE) {
                    return ProtoStatisticLet.reportMarkHttpRequest(TYPE_LIKE.intValue(), 30000L);
                }
                if (type == TYPE_FEED) {
                    return ProtoStatisticLet.reportMarkHttpRequest(TYPE_FEED.intValue(), 30000L);
                }
                if (type == TYPE_SPECIAL_145) {
                    return ProtoStatisticLet.reportMarkHttpRequest(TYPE_SPECIAL_145.intValue(), 30000L);
                }
                if (type == TYPE_UPLOAD) {
                    return ProtoStatisticLet.reportMarkHttpRequest(TYPE_UPLOAD.intValue(), 30000L);
                }
            }
        }
        return 0;
    }

    /**
     * POST counterpart of getTimeoutForUrl, keyed by the tag's hash and using the 300000 limit.
     * Type 139 also records a start time. If no type is cached for the tag, the result is 0.
     */
    public final int getRequestTimeoutFor(Request request) {
        int requestTimeout = 0;
        Integer type = this.requestTypeCache.get(Integer.valueOf(tagOf(request).hashCode()));
        if (type == TYPE_LONG_TIMEOUT_103) {
            requestTimeout = ProtoStatisticLet.reportMarkHttpRequest(TYPE_LONG_TIMEOUT_103.intValue(), 300000L);
        } else if (type == TYPE_LONG_TIMEOUT_162) {
            requestTimeout = ProtoStatisticLet.reportMarkHttpRequest(TYPE_LONG_TIMEOUT_162.intValue(), 300000L);
        } else if (type == TYPE_COST_139) {
            requestTimeout = ProtoStatisticLet.reportMarkHttpRequest(TYPE_COST_139.intValue(), 300000L);
            long timer = SystemClock.uptimeMillis();
            synchronized (this.costStartTimes) {
                this.costStartTimes.put(requestTimeout, Long.valueOf(timer));
            }
        }
        return requestTimeout;
    }

    /**
     * Marks the response with the service, then turns a stored start time into an event. For
     * example, a type-100 request marked at uptime 5000 and answered at 5350 reports event 114
     * with 350. A type-139 request that takes 1234 ms reports event 139 with 1234 / 100 = 12.
     */
    public final void reportResponseReceived(int statSeq) {
        Long timeoutStart;
        Long costStart;
        if (statSeq != 0) {
            IStatisticManager mgr = null;
            try {
                mgr = YYGlobals.getStatisticManager();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            // A missing manager skips only the remote mark. The local start times are still taken
            // out below.
            if (mgr == null) {
                LogDelegate.warn("StatisticLet", "mgr is null in reportProtoStatisticMarkHttpResponse");
            } else {
                try {
                    mgr.markHttpResponse(statSeq);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            timeoutStart = popTimeoutStart(statSeq);
            if (timeoutStart != null) {
                ProtoStatisticLet.reportEvent(114, (int) (SystemClock.uptimeMillis() - timeoutStart.longValue()));
                // Returns once the 100 map has matched, so the 139 map is not checked.
                return;
            }
            costStart = popCostStart(statSeq);
            if (costStart != null) {
                ProtoStatisticLet.reportEvent(139, (int) (SystemClock.uptimeMillis() - costStart.longValue()) / 100);
            }
        }
    }

    public final void reportRequestCanceled(int statSeq) {
        if (statSeq != 0) {
            IStatisticManager mgr = null;
            try {
                mgr = YYGlobals.getStatisticManager();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (mgr == null) {
                LogDelegate.warn("StatisticLet", "mgr is null in reportProtoStatisticMarkReqCanceled");
            } else {
                try {
                    mgr.markReqCanceled(statSeq);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Both maps are cleared without an event, so a cancel adds nothing beyond the remote
            // mark.
            popTimeoutStart(statSeq);
            popCostStart(statSeq);
        }
    }

    public final void reportTimeout(int statSeq) {
        Long timeout;
        if (statSeq != 0) {
            IStatisticManager mgr = null;
            try {
                mgr = YYGlobals.getStatisticManager();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (mgr == null) {
                LogDelegate.warn("StatisticLet", "mgr is null in reportProtoStatisticMarkTimeout");
            } else {
                try {
                    mgr.markTimeout(statSeq);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Reports a failed 114 or 139 event, according to which map held the start time.
            timeout = popTimeoutStart(statSeq);
            if (timeout != null) {
                ProtoStatisticLet.reportEventFailed(114);
            } else if (popCostStart(statSeq) != null) {
                ProtoStatisticLet.reportEventFailed(139);
            }
        }
    }

    /**
     * Moves a URL's type to a new URL. Nothing happens if either URL is empty or the old URL has
     * no type.
     */
    public final void transferUrlType(String lastUrl, String currUrl) {
        if (!TextUtils.isEmpty(lastUrl) && !TextUtils.isEmpty(currUrl)) {
            Integer type = this.urlTypeCache.get(lastUrl);
            if (type != null) {
                this.urlTypeCache.remove(lastUrl);
                this.urlTypeCache.put(currUrl, type);
            }
        }
    }

    /**
     * Gets and removes under the map's lock, so two reporters can never both consume the same
     * start time.
     */
    private Long popTimeoutStart(int reqId) {
        Long start;
        synchronized (this.timeoutStartTimes) {
            start = this.timeoutStartTimes.get(reqId);
            if (start != null) {
                this.timeoutStartTimes.remove(reqId);
            }
        }
        return start;
    }

    private Long popCostStart(int reqId) {
        Long start;
        synchronized (this.costStartTimes) {
            start = this.costStartTimes.get(reqId);
            if (start != null) {
                this.costStartTimes.remove(reqId);
            }
        }
        return start;
    }
}
