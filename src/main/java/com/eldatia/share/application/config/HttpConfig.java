/*
 * Supplies the logging framework's HTTP settings through a lazily built singleton: the OkHttp
 * client comes from the HttpClient service in ServiceRegistry, and the user agent comes from
 * HttpManager.
 */
package com.eldatia.share.application.config;

import com.eldatia.share.proto.networkclient.http.HttpManager;

import okhttp3.OkHttpClient;

import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.log.HttpConfigProvider;
import sg.bigo.framework.service.http.HttpClient;

public final class HttpConfig implements HttpConfigProvider {

    private HttpConfig() {}

    public static HttpConfig getInstance() {
        return HttpConfigHolder.INSTANCE;
    }

    @Override
    public final OkHttpClient getHttpClient() {
        // Not cached here, so the registry is asked again on every call.
        return ServiceRegistry.get(HttpClient.class).getClient();
    }

    @Override
    public final String getUserAgent() {
        return HttpManager.USER_AGENT;
    }

    private static final class HttpConfigHolder {
        static HttpConfig INSTANCE = new HttpConfig();
    }
}
