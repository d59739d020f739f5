/*
 * An OkHttp interceptor that rewrites the User-Agent header of each outgoing request to carry a
 * fixed okhttp/3.10 tag plus the cached user ID, read from a UserInfoSyncer that is created once
 * per interceptor.
 */
package com.eldatia.share.proto.networkclient.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.eldatia.share.proto.config.UserInfoSyncer;

public final class UserAgentInterceptor implements Interceptor {
    private UserInfoSyncer clientConfig;

    UserAgentInterceptor() {
        this.clientConfig = new UserInfoSyncer();
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (request == null) {
            return chain.proceed(null);
        } else {
            Request.Builder newBuilder = request.newBuilder();

            String userAgent = "okhttp/3.10; " + "LIKEID=" + this.clientConfig.getCachedUserId();
            String userAgentHeader = request.header("User-Agent");
            if (userAgentHeader == null) {
                newBuilder.header("User-Agent", userAgent);
            } else {
                // An existing value is kept and the new text is appended after it, e.g. "App/1"
                // becomes "App/1; okhttp/3.10; LIKEID=42". Because header() replaces the value,
                // only one User-Agent header is sent.
                newBuilder.header("User-Agent", userAgentHeader + "; " + userAgent);
            }

            return chain.proceed(newBuilder.build());
        }
    }

}
