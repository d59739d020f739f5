package com.eldatia.share.fresco;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.eldatia.share.proto.networkclient.http.ImageRenderStats;
import com.eldatia.share.proto.networkclient.http.stat.HttpStatManager;
import com.eldatia.share.stat.traffic.TrafficStatManager;

import java.io.IOException;
import java.io.InputStream;

import sg.bigo.common.AppContextHolder;

/**
 * Wraps a pipeline network callback so that each outcome is passed on first and then reported.
 * Responses go to HTTP statistics and traffic accounting, failures to HTTP and render-failure
 * statistics. Every outcome drops the request's stat record, except a response whose record has no
 * status code.
 */
final class StatConsumer implements NetworkFetcher.Callback {

    /**
     * Stored but not read by any callback method.
     */
    final PipelineFactory.StatFetcher fetcher;
    final NetworkFetcher.Callback delegate;
    final HttpStatManager.HttpStatRecord stat;
    final OkHttpNetworkFetcher.OkHttpNetworkFetchState context;
    final String url;

    StatConsumer(final PipelineFactory.StatFetcher fetcher, final NetworkFetcher.Callback delegate,
                 final HttpStatManager.HttpStatRecord stat, final OkHttpNetworkFetcher.OkHttpNetworkFetchState context, final String url) {
        this.fetcher = fetcher;
        this.delegate = delegate;
        this.stat = stat;
        this.context = context;
        this.url = url;
    }

    @Override
    public final void onResponse(final InputStream responseData, final int contentLength) throws IOException {
        // The pipeline is notified first, so statistics work never delays the image.
        delegate.onResponse(responseData, contentLength);
        // A response is reported only when a record exists with a nonzero status code. The record
        // is removed only in that case.
        if (stat != null && stat.statusCode != 0) {
            HttpStatManager.getInstance().onResponse(AppContextHolder.getContext(), stat, stat.statusCode);
            HttpStatManager.getInstance().removeRecord(context.getUri().toString());
        }
        // The content length is added to the traffic strategy selected by (byte) 2, whether or not
        // a stat record exists.
        TrafficStatManager.getStrategy((byte) 2).markCover(contentLength);

    }

    @Override
    public final void onFailure(final Throwable t) {
        delegate.onFailure(t);
        // The render failure is recorded by URL even when no stat record exists.
        ImageRenderStats.getInstance().markRenderFailure(url);
        if (stat != null) {
            // The last argument says whether a status code had been recorded before the failure.
            HttpStatManager.getInstance().onFailure(AppContextHolder.getContext(), stat, t, stat.statusCode != 0);
            HttpStatManager.getInstance().removeRecord(context.getUri().toString());
        }
    }

    @Override
    public final void onCancellation() {
        delegate.onCancellation();
        // A cancellation reports nothing and only drops the record.
        if (stat != null) {
            HttpStatManager.getInstance().removeRecord(context.getUri().toString());
        }
    }

}
