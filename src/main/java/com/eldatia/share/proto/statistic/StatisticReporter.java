/*
 * Server-side implementation of the statistic binder interface that turns each request lifecycle
 * call into a ProtoStatManager update. The int returned by markHttpRequest comes from
 * startSession; the other calls only record outcomes and return nothing. Because the class extends
 * IStatisticManager.Stub, it serves same-process callers directly and remote callers through
 * onTransact.
 */
package com.eldatia.share.proto.statistic;

import sg.bigo.log.LogDelegate;
import sg.bigo.sdk.network.stat2.ProtoStatManager;

/**
 * Logs each statistic call and forwards it to ProtoStatManager.
 */
public final class StatisticReporter extends IStatisticManager.Stub {

    @Override
    public final int markHttpRequest(int fakeUri, long httpTimeout) {
        // startSession runs before the log line, so the logged fakeSeq is the value actually
        // returned to the caller.
        int fakeSeq = ProtoStatManager.getInstance().startSession(fakeUri, httpTimeout);
        LogDelegate.debug(TAG, "reportProtoStatisticMarkHttpRequest fakeUri: " + fakeUri + " httpTimeout: " + httpTimeout + " fakeSeq: " + fakeSeq);
        return fakeSeq;
    }

    @Override
    public final void markReqSucceed(int fakeUri, int succeedMillis) {
        LogDelegate.debug(TAG, "reportProtoStatisticMarkReqSucceed fakeUri: " + fakeUri + " succeedMillis: " + succeedMillis);
        // The caller-supplied duration goes into markSucceed along with fakeUri.
        ProtoStatManager.getInstance().markSucceed(fakeUri, succeedMillis);
    }

    @Override
    public final void markReqCanceled(int fakeReq) {
        LogDelegate.debug(TAG, "reportProtoStatisticMarkReqCanceled fakeReq: " + fakeReq);
        // A canceled request is recorded as ignored rather than as an error.
        ProtoStatManager.getInstance().markIgnored(fakeReq);
    }

    @Override
    public final void markReqFailed(int fakeUri) {
        LogDelegate.debug(TAG, "reportProtoStatisticMarkReqFailed fakeUri: " + fakeUri);
        ProtoStatManager.getInstance().markError(fakeUri);
    }

    @Override
    public final void markHttpResponse(int fakeUri) {
        LogDelegate.debug(TAG, "reportProtoStatisticMarkHttpResponse fakeUri: " + fakeUri);
        // An HTTP response is counted through markSuccess, without a duration, whereas
        // markReqSucceed uses markSucceed with the elapsed time.
        ProtoStatManager.getInstance().markSuccess(fakeUri);
    }

    @Override
    public final void markTimeout(int fakeReq) {
        LogDelegate.debug(TAG, "reportProtoStatisticMarkTimeout fakeReq: " + fakeReq);
        ProtoStatManager.getInstance().markTimeout(fakeReq);
    }

    @Override
    public final void reportEvent(int uri, int costMillis) {
        LogDelegate.debug(TAG, "reportProtoStatisticReportEvent uri: " + uri + " costMillis: " + costMillis);
        // Both reportEvent and reportEventFailed end in markSessionResponse; the failed variant
        // passes 0 as the cost instead of costMillis.
        ProtoStatManager.getInstance().markSessionResponse(uri, costMillis);
    }

    @Override
    public final void reportEventFailed(int uri) {
        LogDelegate.debug(TAG, "reportProtoStatisticReportEventFailed uri: " + uri);
        ProtoStatManager.getInstance().markSessionResponse(uri, 0);
    }

    /**
     * Log tag shared by every method in this class.
     */
    private static final String TAG = "StatisticManager";
}
