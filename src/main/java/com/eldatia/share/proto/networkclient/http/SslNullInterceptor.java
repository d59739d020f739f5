/*
 * OkHttp interceptor that passes requests through and turns only one kind of NullPointerException
 * into an IOException.
 */
package com.eldatia.share.proto.networkclient.http;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class SslNullInterceptor implements Interceptor {
    // Turns the NullPointerException thrown for a null ssl_session into an IOException.
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (NullPointerException e) {
            e.printStackTrace();
            String msg = e.getMessage();
            // matches needs the whole lowercased message to fit the pattern, so "ssl_session ==
            // null" is converted, while a message with text before ssl_session rethrows the
            // original. An empty or null message always rethrows.
            if (TextUtils.isEmpty(msg) || !msg.toLowerCase().matches("ssl_session.*null")) {
                throw e;
            }
            throw new IOException(msg);
        }
    }
}
