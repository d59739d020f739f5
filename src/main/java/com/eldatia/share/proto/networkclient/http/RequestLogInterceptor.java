/*
 * OkHttp interceptor that passes each request on unchanged and rethrows whatever the rest of the
 * chain throws.
 */
package com.eldatia.share.proto.networkclient.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RequestLogInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        request.url().toString();
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }
    }
}
