/*
 * Tracks individual HTTP requests as HttpStatRecord objects and hands each completed one to an
 * HttpStatCollector for aggregation. A caller starts a record with onStart, may flag it with
 * onRetry, and ends it with onResponse or onFailure. Between start and end the record listens for
 * network changes, and any change marks it invalid. A record reaches the collector only if it
 * started, has a statType other than -1, is not invalid and has not already finished. putRecord,
 * getRecord and removeRecord keep records in a name-keyed LRU cache so separate code paths can
 * share one record.
 */
package com.eldatia.share.proto.networkclient.http.stat;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.svcapi.util.SystemPropUtil;

public class HttpStatManager {
    /**
     * Maximum number of named records kept; putting a 101st name evicts the least recently used
     * entry.
     */
    private static final int CAPACITY = 100;

    private static HttpStatManager sInstance;
    private HttpStatCollector mCollector = new HttpStatCollector();
    private LruCache<String, HttpStatRecord> mRecordCache = new LruCache<>(CAPACITY);
    private String TAG = "HttpStatManager";

    /**
     * Lazily creates the shared instance with double-checked locking, so concurrent first callers
     * end up with one instance.
     */
    public static HttpStatManager getInstance() {
        if (sInstance == null) {
            synchronized (HttpStatManager.class) {
                if (sInstance == null) {
                    sInstance = new HttpStatManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null or empty name is ignored. An unfinished record already stored under the name is kept
     * and the new record is dropped; only a missing or finished entry is replaced. The get and the
     * put run under one lock on the cache, so the check and the write cannot interleave with
     * another thread's.
     */
    public final void putRecord(String name, HttpStatRecord record) {
        if (!TextUtils.isEmpty(name)) {
            synchronized (this.mRecordCache) {
                HttpStatRecord existing = this.mRecordCache.get(name);
                if (existing == null || existing.finished) {
                    this.mRecordCache.put(name, record);
                }
            }
        }
    }

    /**
     * Returns null for a null or empty name, or when the name is absent or has been evicted.
     */
    public final HttpStatRecord getRecord(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        HttpStatRecord record;
        synchronized (this.mRecordCache) {
            record = this.mRecordCache.get(name);
        }
        return record;
    }

    public final void removeRecord(String name) {
        if (!TextUtils.isEmpty(name)) {
            synchronized (this.mRecordCache) {
                this.mRecordCache.remove(name);
            }
        }
    }

    /**
     * Takes the start time from elapsedRealtime, which keeps counting through deep sleep and
     * ignores wall-clock changes. A second call on a started record does nothing, so a retried
     * request keeps its first start time and is not registered as a listener twice.
     */
    public final void onStart(HttpStatRecord stat) {
        LogDelegate.info(TAG,"mark->onStart->statType:" + stat.statType);
        if (!stat.hasStarted) {
            stat.startTime = SystemClock.elapsedRealtime();
            stat.hasStarted = true;
            NetworkReceiver.getInstance().addNetworkListener(stat);
        }
    }

    public final void onRetry(HttpStatRecord stat) {
        LogDelegate.info(TAG, "mark->onRetry->statType:" + stat.statType);
        stat.hasRetry = true;
    }

    /**
     * Unsubscribing first stops later network changes from touching the record. The record is also
     * invalidated if no network is available at this moment. Setting finished makes any later
     * onResponse or onFailure call on the same record a no-op.
     */
    public final void onResponse(Context context, HttpStatRecord stat, int statusCode) {
        NetworkReceiver.getInstance().removeListener(stat);
        if (!SystemPropUtil.isNetworkAvailable(context)) {
            stat.invalid = true;
        }
        if (stat.hasStarted && stat.isValid() && !stat.finished) {
            stat.bodyReadFinish = true;
            stat.statusCode = statusCode;
            // Milliseconds since onStart; for example, a start at 10000 and a response at 10350
            // give 350.
            stat.during = SystemClock.elapsedRealtime() - stat.startTime;
            stat.protoErrCode = 0;
            stat.invalidReply = false;
            LogDelegate.info(TAG,"mark->onRespone->statType:" + stat.statType + ", statusCode:" + stat.statusCode + ", errCode:" + stat.protoErrCode + ", vaild:" + stat.isValid());
            if (stat.hasStarted && stat.isValid() && !stat.finished) {
                stat.finished = true;
                this.mCollector.addStat(context, stat);
            }
        }
    }

    /**
     * Uses the same guards as onResponse, marks the body as unread and maps the failure to a
     * status code. readBodyError gives 1006 whatever the throwable is. Otherwise the code is 1001
     * for UnknownHostException, 1002 for SocketTimeoutException and 1003 for SSLException,
     * subclasses included, and 1000 for anything else, a null throwable included. So a
     * SocketTimeoutException with readBodyError set is reported as 1006. exceptionName only feeds
     * the log.
     */
    public final void onFailure(Context context, HttpStatRecord stat, Throwable throwable, boolean readBodyError) {
        NetworkReceiver.getInstance().removeListener(stat);
        if (!SystemPropUtil.isNetworkAvailable(context)) {
            stat.invalid = true;
        }
        if (stat.hasStarted && stat.isValid() && !stat.finished) {
            String exceptionName;
            stat.bodyReadFinish = false;
            try {
                if (throwable != null) {
                    stat.exceptionClassName = throwable.getClass().getSimpleName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (readBodyError) {
                stat.statusCode = 1006;
                exceptionName = "ReadBodyException";
            } else if (throwable instanceof UnknownHostException) {
                stat.statusCode = 1001;
                exceptionName = "UnknownHostException";
            } else if (throwable instanceof SocketTimeoutException) {
                stat.statusCode = 1002;
                exceptionName = "SocketTimeoutException";
            } else if (throwable instanceof SSLException) {
                stat.statusCode = 1003;
                exceptionName = "SSLException";
            } else {
                stat.statusCode = 1000;
                exceptionName = "UnknownException";
            }
            stat.during = SystemClock.elapsedRealtime() - stat.startTime;
            LogDelegate.error(TAG, "mark->onFailure->statType:" + stat.statType + ", exception:" + exceptionName + ", vaild:" + stat.isValid());
            stat.finished = true;
            this.mCollector.addStat(context, stat);
        }
    }

    /**
     * Mutable per-request statistics; as a NetworkStateListener it is invalidated by connectivity
     * changes while the request runs.
     */
    public static final class HttpStatRecord implements NetworkStateListener {
        public boolean bodyReadFinish;

        public int clientIp;

        public long during;

        public boolean finished;
        public boolean hasRetry;
        public boolean hasStarted;
        public boolean hasUpdateToken;
        public boolean invalid;

        public boolean invalidReply;

        public int protoErrCode;

        public int serverIp;

        public long sendTime;

        public long startTime;
        public int statType;
        public int statusCode;
        public boolean tokenReqSuccess;

        public String exceptionClassName;

        /**
         * A statType of -1 means no type was assigned, and isValid rejects such a record.
         */
        public HttpStatRecord() {
            this.statType = -1;
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            return copy();
        }

        public final boolean isValid() {
            return !this.invalid && this.statType != -1;
        }

        @Override
        public final void onNetworkStateChanged(boolean connected) {
            this.invalid = true;
        }

        @Override
        public final String toString() {
            // Int fields are masked to unsigned longs, so a statusCode of -1 prints as 4294967295.
            return ((("#mStatType: " + (((long) this.statType) & 0xffffffffL) + "\n") + "#mClientIp: " + (((long) this.clientIp) & 0xffffffffL) + "\n") + "#mServerIp: " + (((long) this.serverIp) & 0xffffffffL) + "\n") + "#mStatusCode: " + (((long) this.statusCode) & 0xffffffffL) + "\n" + "#mProtoErrCode: " + (((long) this.protoErrCode) & 0xffffffffL) + "\n" + "#mExceptionClassName: " + this.exceptionClassName + "\n" + "#mStartUtcTs: " + this.startTime + "\n" + "#mDuring: " + this.during + "\n" + "#mHasStarted: " + this.hasStarted + "\n" + "#mBodyReadFinish: " + this.bodyReadFinish + "\n" + "#mHasRetry: " + this.hasRetry + "\n" + "#mHasUpdateToken: " + this.hasUpdateToken + "\n" + "#mIsInvalid: " + this.invalid + "\n" + "#mIsJsonProtoInVaild: " + this.invalidReply + "\n";
        }

        public final HttpStatRecord copy() {
            HttpStatRecord httpStatRecord = new HttpStatRecord();
            httpStatRecord.hasStarted = this.hasStarted;
            httpStatRecord.bodyReadFinish = this.bodyReadFinish;
            httpStatRecord.hasRetry = this.hasRetry;
            httpStatRecord.hasUpdateToken = this.hasUpdateToken;
            httpStatRecord.tokenReqSuccess = this.tokenReqSuccess;
            httpStatRecord.invalid = this.invalid;
            httpStatRecord.finished = this.finished;
            httpStatRecord.invalidReply = this.invalidReply;
            httpStatRecord.statType = this.statType;
            httpStatRecord.clientIp = this.clientIp;
            httpStatRecord.serverIp = this.serverIp;
            httpStatRecord.statusCode = this.statusCode;
            httpStatRecord.protoErrCode = this.protoErrCode;
            httpStatRecord.sendTime = this.sendTime;
            httpStatRecord.startTime = this.startTime;
            httpStatRecord.during = this.during;
            // A null or empty class name becomes an empty string in the copy.
            httpStatRecord.exceptionClassName = TextUtils.isEmpty(this.exceptionClassName) ? "" : new String(this.exceptionClassName);
            return httpStatRecord;
        }
    }
}
