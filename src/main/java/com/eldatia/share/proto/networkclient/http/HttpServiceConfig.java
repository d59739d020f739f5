/*
 * Supplies the HTTP framework's settings: the user agent, three interceptor chains, the DNS event
 * listener, a scheme-and-host to port map, a host allow-list and default headers. Each getter
 * builds a new collection on every call, so a caller that changes a returned list or map does not
 * affect later calls.
 */
package com.eldatia.share.proto.networkclient.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eldatia.share.ServerConfig;
import com.eldatia.share.monitor.BusyMonitorCenter;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Interceptor;
import sg.bigo.framework.service.http.core.HttpConfig;

public final class HttpServiceConfig implements HttpConfig {
    @Override // sg.bigo.framework.service.http.core.HttpConfig
    @NonNull
    public final String getUserAgent() {
        return HttpManager.USER_AGENT;
    }

    @Override // sg.bigo.framework.service.http.core.HttpConfig
    @Nullable
    public final List<Interceptor> getAppInterceptors() {
        // Application interceptors wrap each other in list order. The user agent is therefore set
        // before statistics are taken, and DnsRetryInterceptor is the innermost of these five.
        LinkedList linkedList = new LinkedList();
        linkedList.add(new UserAgentInterceptor());
        linkedList.add(new SslNullInterceptor());
        linkedList.add(new HttpStatInterceptor());
        linkedList.add(new AlertInterceptor());
        linkedList.add(new DnsRetryInterceptor());
        return linkedList;
    }

    @Override // sg.bigo.framework.service.http.core.HttpConfig
    @Nullable
    public final List<Interceptor> getNetworkInterceptors() {
        LinkedList linkedList = new LinkedList();
        // Network interceptors run once per network attempt, so StatInterceptor sees each redirect
        // or retry as a separate request.
        linkedList.add(new StatInterceptor());
        return linkedList;
    }

    @Override // sg.bigo.framework.service.http.core.HttpConfig
    @Nullable
    public final List<Interceptor> getFallbackInterceptors() {
        LinkedList linkedList = new LinkedList();
        linkedList.add(new RequestLogInterceptor());
        return linkedList;
    }

    @Override // sg.bigo.framework.service.http.core.HttpConfig
    @Nullable
    public final okhttp3.EventListener getDnsEventListener() {
        // The busy monitor's HTTP monitor serves as the OkHttp EventListener, so it receives DNS
        // and connection events for every call.
        return BusyMonitorCenter.getInstance().getHttpMonitor();
    }

    @Override // sg.bigo.framework.service.http.core.HttpConfig
    @Nullable
    public final java.util.HashMap<String, Integer> getPortMap() {
        java.util.HashMap<String, Integer> hashMap = new java.util.HashMap<>();
        String base = ServerConfig.getHttpUrl("");
        if (base != null) {
            URI uri = URI.create(base);
            hashMap.put(uri.getScheme() + "://" + uri.getHost(), uri.getPort());
            return hashMap;
        }
        // With no configured base URL, a single fixed crash host on port 8000 is used.
        hashMap.put("http://crash.clipapp.example", 8000);
        return hashMap;
    }

    @Override // sg.bigo.framework.service.http.core.HttpConfig
    @NonNull
    public final HashSet<String> getAllowedHosts() {
        // Twelve entries: six service names, each listed under two domains.
        HashSet<String> hashSet = new HashSet<>();
        hashSet.add("support0.clipapp.example");
        hashSet.add("support0.clipapp-short.example");
        hashSet.add("lbs.clipapp.example");
        hashSet.add("lbs.clipapp-short.example");
        hashSet.add("crash.clipapp.example");
        hashSet.add("crash.clipapp-short.example");
        hashSet.add("mobile.clipapp-alt.example");
        hashSet.add("mobile.clipapp-short.example");
        hashSet.add("gdl.clipapp.example");
        hashSet.add("gdl.clipapp-short.example");
        hashSet.add("bfs.clipapp.example");
        hashSet.add("bfs.clipapp-short.example");
        return hashSet;
    }

    @Override // sg.bigo.framework.service.http.core.HttpConfig
    @NonNull
    public final java.util.HashMap<String, String> getDefaultHeaders() {
        // An empty map. The capacity of 1 only sizes the table.
        return new java.util.HashMap<>(1);
    }
}
