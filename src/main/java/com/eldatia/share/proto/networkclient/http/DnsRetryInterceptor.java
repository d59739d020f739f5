/*
 * Retries a failed OkHttp request once, with its URL switched from http to https, after the first
 * attempt throws an IOException. intercept sends the original request down the chain, and on
 * failure retryRequest either rethrows or rebuilds the request. It rethrows for a cancelled call,
 * for a stat record whose statType is 4, and for a request already on https; otherwise it builds
 * the new URL with an https port read from PingStatusStore. A socket timeout on either attempt
 * clears the cache of the shared static resolver. The stat record is registered and told about the
 * retry before the second proceed.
 */
package com.eldatia.share.proto.networkclient.http;

import android.util.Pair;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.eldatia.share.proto.networkclient.http.stat.HttpStatManager;
import sg.bigo.framework.service.http.core.PingStatusStore;
import sg.bigo.framework.service.http.dns.HttpDnsResolver;

public final class DnsRetryInterceptor implements Interceptor {
    /**
     * Static and reassigned by every constructor call, so all instances share the last fetched
     * resolver; timeout handling skips cache invalidation while it is null.
     */
    private static HttpDnsResolver dnsService;

    public DnsRetryInterceptor() {
        dnsService = HttpDnsResolver.getInstance();
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (IOException error) {
            Pair<Request, Response> retry = retryRequest(chain, request, error);
            // retryRequest always either throws or returns a pair, so the second element is the
            // response of the retried request.
            if (retry != null) response = retry.second;
        }
        return response;
    }

    private static Pair<Request, Response> retryRequest(Interceptor.Chain chain, Request request, IOException error) throws IOException {
        // classifyError returns 50 when the exception message contains "Canceled"; such failures
        // are rethrown unchanged and never retried.
        if (HttpUtils.classifyError(error) == 50) {
            throw error;
        }

        if (error instanceof SocketTimeoutException) {
            if (dnsService != null) {
                dnsService.invalidateCache();
            }
        }

        if (chain == null || request == null) {
            throw error;
        }

        boolean isNewRecord = false;
        HttpStatManager.HttpStatRecord record = null;
        boolean broadcasted = false;
        // The record carried as the request tag is used first; otherwise it is looked up by the
        // original URL and marked new, so it is later stored under the rewritten https URL.
        if (request.tag() != null && request.tag() instanceof HttpStatManager.HttpStatRecord) {
            record = (HttpStatManager.HttpStatRecord) request.tag();
        } else {
            record = HttpStatManager.getInstance().getRecord(request.url().toString());
            isNewRecord = true;
        }

        if (record != null) {
            if (record.statType == 4) {
                broadcasted = true;
            }
        }

        if (broadcasted) {
            throw error;
        }

        //switch http --> https
        if (request.isHttps()) {
            // a failed https request is not retried over plain http
            throw error;
        } else {
            if (request != null && !request.isHttps()) {
                //switch http to https
                //force to use https with correct port
                int cur_port = PingStatusStore.getPort("https", request.url().host());
                if (cur_port <= 0 || cur_port > 65535) {
                    cur_port = HttpUrl.defaultPort("https");
                }
                HttpUrl httpUrl = request.url().newBuilder().scheme("https").port(cur_port).build();
                request = request.newBuilder().url(httpUrl).build();
            }
        }

        if (record != null) {
            if (isNewRecord) {
                HttpStatManager.getInstance().putRecord(request.url().toString(), record);
            }
            HttpStatManager.getInstance().onRetry(record);
        }

        Response response = null;
        try {
            // This is the second and last attempt, and its failure propagates to whoever called
            // intercept.
            response = chain.proceed(request);
        } catch (IOException opError1) {
            if (opError1 instanceof SocketTimeoutException) {
                if (dnsService != null) {
                    dnsService.invalidateCache();
                }
            }
            throw opError1;
        }

        return Pair.create(request, response);
    }
}
