/*
 * Process-wide singleton that times requests, keyed by request type and token identity, while
 * enabled. markRequest stores the start uptime, and optionally a TrackedRequest, under a key from
 * makeKey. markResponse, markFailed and markCanceled rebuild the same key and remove both entries.
 * The first two also post a RecordStatTask to the shared other handler with the elapsed time (0
 * for a failure) and the tracked type. Both maps are ConcurrentHashMaps, so marks may arrive from
 * different threads.
 */
package sg.bigo.sdk.network.stat2;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.util.BigoHandlers;

public final class ProtoStatManager2 {
    private static final ProtoStatManager2 INSTANCE = new ProtoStatManager2();
    /**
     * While false, every mark method and reset return without doing anything.
     */
    private boolean enabled;
    StatListener listener;
    /**
     * Keyed the same way as requestTimes, but filled only when markRequest receives a
     * TrackedRequest.
     */
    private ConcurrentHashMap<Long, TrackedRequest> pendingRequests = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, Long> requestTimes = new ConcurrentHashMap<>();

    public static final class StatEvent {
        public int code;
        public int costTime;
        public int reqType;
    }

    public interface StatListener {
    }

    public static final class TrackedRequest {
        public int reqType;
        public Object token;

        public TrackedRequest(Object token, int reqType) {
            this.token = token;
            this.reqType = reqType;
        }
    }

    public static ProtoStatManager2 getInstance() {
        return INSTANCE;
    }

    // Combines the request type with the object's identity hash into one key.
    private static long makeKey(int reqType, Object token) {
        // The int hash is sign-extended when widened to long, so a negative hash fills the upper
        // 32 bits. Example: reqType 1 and hash 5 give 0x100000005.
        return (((long) reqType) << 32) | System.identityHashCode(token);
    }

    public final void markRequest(int reqType, Object token) {
        if (this.enabled) {
            long key;
            if (token instanceof TrackedRequest) {
                TrackedRequest trackedRequest = (TrackedRequest) token;
                // A TrackedRequest is keyed by its inner token, so the later mark calls must pass
                // that inner token, not the wrapper.
                key = makeKey(reqType, trackedRequest.token);
                this.pendingRequests.put(Long.valueOf(key), trackedRequest);
            } else {
                key = makeKey(reqType, token);
            }
            LogDelegate.debug("LoginProtoStat", "markRequest:" + reqType + ",key:" + key);
            this.requestTimes.put(Long.valueOf(key), Long.valueOf(SystemClock.uptimeMillis()));
        }
    }

    public final void markResponse(int reqType, Object token) {
        if (this.enabled) {
            long key = makeKey(reqType, token);
            TrackedRequest tracked = this.pendingRequests.remove(Long.valueOf(key));
            // -1 stands for a request that was not wrapped in a TrackedRequest.
            int trackedType = tracked != null ? tracked.reqType : -1;
            LogDelegate.debug("LoginProtoStat", "markResponse:" + reqType + ",key:" + key);
            Long startTime = this.requestTimes.remove(Long.valueOf(key));
            if (startTime != null) {
                long elapsed = SystemClock.uptimeMillis() - startTime.longValue();
                // A 0 ms response is raised to 1 so that a success is never reported with the 0
                // cost that markFailed uses.
                if (elapsed == 0) {
                    elapsed = 1;
                }
                LogDelegate.info("LoginProtoStat", "response time:" + reqType + "->" + elapsed);
                reportStat(reqType, (int) elapsed, trackedType);
            }
        }
    }

    public final void markFailed(int reqType, Object token) {
        if (this.enabled) {
            long key = makeKey(reqType, token);
            TrackedRequest tracked = this.pendingRequests.remove(Long.valueOf(key));
            int trackedType = tracked != null ? tracked.reqType : -1;
            LogDelegate.debug("LoginProtoStat", "markFailed:" + reqType + ",key:" + key);
            Long startTime = this.requestTimes.remove(Long.valueOf(key));
            if (startTime != null) {
                long elapsed = SystemClock.uptimeMillis() - startTime.longValue();
                LogDelegate.error("LoginProtoStat", "timeout time:" + reqType + "->" + elapsed);
                reportStat(reqType, 0, trackedType);
            }
        }
    }

    public final void markCanceled(int reqType, Object token) {
        if (this.enabled) {
            long key = makeKey(reqType, token);
            // Drops both entries without posting any report.
            this.pendingRequests.remove(Long.valueOf(key));
            LogDelegate.debug("LoginProtoStat", "markCanceled:" + reqType + ",key:" + key);
            this.requestTimes.remove(Long.valueOf(key));
        }
    }

    public final void reset() {
        if (this.enabled) {
            // Clears only the start times; TrackedRequest entries stay in pendingRequests until a
            // matching mark removes them.
            LogDelegate.debug("LoginProtoStat", "reset current map:" + this.requestTimes.size());
            this.requestTimes.clear();
        }
    }

    private void reportStat(int opCode, int costTime, int resultCode) {
        // The task runs on the other handler's thread, not the caller's.
        BigoHandlers.getOtherHandler().post(new RecordStatTask(this, opCode, costTime, resultCode));
    }
}
