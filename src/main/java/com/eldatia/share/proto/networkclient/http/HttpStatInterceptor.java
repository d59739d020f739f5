/*
 * Application interceptor that times and classifies every request for the statistics service and
 * returns the response unchanged. Before proceeding, it asks ProtoHttpStats for a statistics
 * sequence number: GET requests by URL type, POST requests by tag type, and 0 for untracked
 * requests. An untracked request may still be the home page or carry an HttpStatRecord tag of type
 * 1 or 2, and the outcomes of these are posted after the receive timeout. After proceeding, an
 * exception is classed as a cancel or a timeout, and a response as received or timed out.
 */
package com.eldatia.share.proto.networkclient.http;

import android.os.SystemClock;
import android.text.TextUtils;

import com.eldatia.share.proto.networkclient.http.stat.HttpStatManager;
import com.eldatia.share.stat.ActionStat;
import com.eldatia.share.utils.HandlerThreads;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import sg.bigo.log.LogDelegate;
import sg.bigo.svcapi.TimeoutConfig;

public final class HttpStatInterceptor implements Interceptor {
    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        int timeoutMillis;
        Request request = chain.request();
        boolean isHomePage = false;
        String url = request.url().toString();
        // Cost is measured in uptime milliseconds, while the ActionStat timestamps use
        // elapsedRealtime.
        long start = SystemClock.uptimeMillis();
        if (TextUtils.equals("GET", request.method())) {
            timeoutMillis = ProtoHttpStats.getInstance().getTimeoutForUrl(url);
        } else if (TextUtils.equals("POST", request.method())) {
            timeoutMillis = ProtoHttpStats.getInstance().getRequestTimeoutFor(request);
        } else {
            // Methods other than GET and POST never get a sequence number.
            timeoutMillis = 0;
        }
        // The home-page check applies only to untracked requests. A home-page URL that also has a
        // cached URL type is reported only through its sequence number.
        if (timeoutMillis == 0 && ProtoHttpStats.getInstance().isHomePageUrl(url)) {
            isHomePage = true;
            LogDelegate.debug("HttpLog", "--> home page requesting..");
        }
        boolean isSpecial1 = false;
        boolean isSpecial2 = false;
        HttpStatManager.HttpStatRecord tagObject = null;
        // A tag record is used only for untracked requests. Type 1 selects the delayed 156 reports
        // and type 2 the delayed 155 reports.
        if (timeoutMillis == 0 && request.tag() != null && (request.tag() instanceof HttpStatManager.HttpStatRecord)) {
            tagObject = (HttpStatManager.HttpStatRecord) request.tag();
            if (tagObject.statType == 1) {
                isSpecial1 = true;
            } else if (tagObject.statType == 2) {
                isSpecial2 = true;
            }
        }
        // Falls back to a lookup by URL, so the start time and status code are still recorded for
        // tracked requests and for requests with other tags.
        if (tagObject == null) {
            tagObject = HttpStatManager.getInstance().getRecord(url);
        }
        if (tagObject != null) {
            HttpStatManager.getInstance().onStart(tagObject);
        }
        ActionStat.lastHttpReqTs = SystemClock.elapsedRealtime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            // Only timeouts, unknown hosts and SSL errors count as failures, and any other
            // exception is recorded as a cancel. Among failures, the home-page and tagged cases
            // take precedence, and only otherwise is the sequence number marked timed out.
            if (!(e instanceof SocketTimeoutException) && !(e instanceof UnknownHostException) && !(e instanceof SSLException)) {
                ProtoHttpStats.getInstance().reportRequestCanceled(timeoutMillis);
            } else if (isHomePage) {
                LogDelegate.debug("HttpLog", "<-- home page failed");
                ProtoHttpStats stats = ProtoHttpStats.getInstance();
                HandlerThreads.getOtherHandler().postDelayed(new HomePageFailTask(stats), TimeoutConfig.getReceiveTimeout());
            } else if (isSpecial2) {
                ProtoHttpStats.getInstance().postDelayedReportRequest(ProtoHttpStats.TYPE_FAIL_155.intValue());
            } else if (isSpecial1) {
                ProtoHttpStats.getInstance().postDelayedReportRequest(ProtoHttpStats.TYPE_FAIL_156.intValue());
            } else {
                ProtoHttpStats.getInstance().reportTimeout(timeoutMillis);
            }
            // Rethrown so the caller still sees the error. This method only takes statistics.
            throw e;
        }
        if (tagObject != null) {
            tagObject.statusCode = response.code();
        }
        // Requests not marked long (type 103 or 162) count as received whatever their status. A
        // marked request with a non-200 code is recorded as a timeout instead.
        if (!ProtoHttpStats.getInstance().isTimedRequest(request) || response.code() == 200) {
            ProtoHttpStats.getInstance().reportResponseReceived(timeoutMillis);
        } else {
            ProtoHttpStats.getInstance().reportTimeout(timeoutMillis);
        }
        if (response != null && response.code() == 200) {
            ActionStat.lastHttpSucTs = SystemClock.elapsedRealtime();
        }
        if (isHomePage) {
            LogDelegate.debug("HttpLog", "<-- home page succeed");
            ProtoHttpStats stats = ProtoHttpStats.getInstance();
            // Cost runs from before proceed until the response headers return, not until the body
            // has been read.
            int cost = (int) (SystemClock.uptimeMillis() - start);
            HandlerThreads.getOtherHandler().postDelayed(new HomePageSuccessTask(stats, cost), TimeoutConfig.getReceiveTimeout());
        } else if (isSpecial2) {
            ProtoHttpStats.getInstance().postDelayedReportCost(ProtoHttpStats.TYPE_FAIL_155.intValue(), (int) (SystemClock.uptimeMillis() - start));
        } else if (isSpecial1) {
            ProtoHttpStats.getInstance().postDelayedReportCost(ProtoHttpStats.TYPE_FAIL_156.intValue(), (int) (SystemClock.uptimeMillis() - start));
        }
        LogDelegate.debug("lorlator-net-linkd", "Http resCode: " + response.code() + ", url=" + url);
        return response;
    }
}
