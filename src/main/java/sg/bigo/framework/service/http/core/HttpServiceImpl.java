/*
 * Supplies the OkHttp clients and the request entry points, configured from static state that init
 * sets. ClientHolder builds a default client lazily from HttpConfig and derives a 15-second client
 * and a long-timeout client from it, so init must run before the first request for the config to
 * take effect. executeRequest sends GETs on the default client and delivers results through
 * GetCallback. uploadFile posts a multipart file on the long-timeout client through
 * UploadCallback. The static notify methods pass DNS, ping and cache events to the registered
 * HttpEventListener, and PingStatusStore reads its port map from here the first time it is used.
 */
package sg.bigo.framework.service.http.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import sg.bigo.common.NetworkUtils;
import sg.bigo.common.ProcessUtils;
import sg.bigo.core.service.AbstractService;
import sg.bigo.framework.service.http.HttpClient;
import sg.bigo.framework.service.http.dns.HttpDnsResolver;
import sg.bigo.framework.service.http.dns.HttpDnsResolver2;
import sg.bigo.log.LogDelegate;

/**
 * The implemention of {@link HttpClient}.
 */
public final class HttpServiceImpl extends AbstractService implements HttpClient {
    private static final MediaType textMediaType = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType jsonMediaType = MediaType.parse("application/json");
    /**
     * Used by uploadFile when no media type is given.
     */
    private static final MediaType jpegMediaType = MediaType.parse("image/jpeg");
    private static final MediaType mp4MediaType = MediaType.parse("video/mp4");
    private static final MediaType webpMediaType = MediaType.parse("image/webp");

    /**
     * Static, so every instance and the static helpers share one configuration; while it is null
     * the getters below return empty collections.
     */
    private static HttpConfig config;
    /**
     * Sent as User-Agent by executeRequest and uploadFile. It comes from config in init and is
     * replaced by setUserAgent; OkHttp rejects a null header value, so one of these must run
     * before a request is made.
     */
    private static String userAgent;
    private static HttpEventListener listener;
    private static boolean initialized2 = true;

    /**
     * Each service instance owns its own lazily built clients.
     */
    ClientHolder clientHolder = new ClientHolder();
    private Runnable pingTask = new PingTask(this);

    /**
     * Sets the configuration and the event listener used by the service.
     */
    public static void init(HttpConfig config, HttpEventListener listener) {
        // A client that ClientHolder has already built keeps the configuration it was built with.
        HttpServiceImpl.config = config;
        if (config != null) {
            // With a null config, userAgent keeps its previous value.
            userAgent = config.getUserAgent();
        }
        HttpServiceImpl.listener = listener;
        initialized2 = true;
    }

    @Override
    protected final void onInit(Context context) {

    }

    protected static void notifyPingFailed(String host, String message) {
        // Without a listener the event is dropped; notifyDnsResolved and notifyCacheReset use the
        // same check.
        if (listener != null) {
            listener.onPingFailed(host, message);
        }
    }

    protected static void notifyPingSuccess() {

    }

    /**
     * Called by HttpDnsResolver2.lookup with exactly one list set: dnsAddresses when the HTTP DNS
     * cache answered, systemAddresses when the system resolver did.
     */
    public static void notifyDnsResolved(String host,
                                         @Nullable List<InetAddress> dnsAddresses,
                                         @Nullable List<InetAddress> systemAddresses) {
        if (listener != null) {
            listener.onDnsResolved(host, dnsAddresses, systemAddresses);
        }
    }

    public static void notifyDnsFailed() {

    }

    public static void notifyCacheReset() {
        if (listener != null) {
            listener.onCacheReset();
        }
    }

    public static HashSet<String> getAllowedHosts() {
        // Without a config each call returns a new empty set, so changes made to it are not kept.
        return config != null ? config.getAllowedHosts() : new HashSet<String>();
    }

    public static HashMap<String, String> getDefaultHeaders() {
        return config != null ? config.getDefaultHeaders() : new HashMap<String, String>();
    }

    protected static boolean isInitialized2() {
        return initialized2;
    }

    protected static HashSet<String> createHostSet() {
        // Backs PingStatusStore's host set and starts empty.
        return new HashSet<>(1);
    }

    /**
     * Called from PingStatusStore's static initializer. A null config, or a null map from it,
     * yields an empty map, and getPort then returns -1 for every key.
     */
    protected static HashMap<String, Integer> createPortMap() {
        HashMap<String, Integer> portMap = null;
        if (config != null) {
            portMap = config.getPortMap();
        }
        if (portMap == null) {
            portMap = new HashMap<>(1);
        }
        return portMap;
    }

    /**
     * Get the default OkHttpClient used to communicate.
     *
     * @return the default OkHttpClient
     */
    @Override
    public final OkHttpClient getClient() {
        return clientHolder.getDefaultClient();
    }

    /**
     * Builds each of its three clients on first request and caches it. Each client has its own
     * lock, so building one does not block callers of another. The short and long getters take
     * defaultLock while holding their own lock, and no path takes them in the reverse order.
     */
    final class ClientHolder {

        private final Object defaultLock = new Object();
        private final Object shortLock = new Object();
        private final Object longLock = new Object();
        private final Object spareLock = new Object();
        private OkHttpClient defaultClient;
        private OkHttpClient shortTimeoutClient;
        private OkHttpClient longTimeoutClient;

        public final OkHttpClient getDefaultClient() {
            synchronized (defaultLock) {
                // Built once per holder; later calls return the same instance even if the static
                // config changes.
                if (defaultClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();

                    // 20-second connect, read and write timeouts, which the derived clients start
                    // from.
                    builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
                    builder.readTimeout(20000, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(20000, TimeUnit.MILLISECONDS);

                    // Without a config the client uses OkHttp's default DNS and no event listener,
                    // and gets only the two interceptors added below.
                    if (config != null) {
                        HttpDnsResolver.resetDnsMode();
                        // Application interceptors see each call once. Network interceptors run
                        // for each network request, including redirects and retries.
                        List<Interceptor> appList = config.getAppInterceptors();
                        List<Interceptor> netList = config.getNetworkInterceptors();

                        // These lists are marked nullable in HttpConfig, so each is checked for
                        // null before use.
                        if (appList != null && appList.size() > 0) {
                            for (Interceptor interceptor : appList) {
                                builder.addInterceptor(interceptor);
                            }
                        }

                        if (netList != null && netList.size() > 0) {
                            for (Interceptor interceptor : netList) {
                                builder.addNetworkInterceptor(interceptor);
                            }
                        }

                        if (!isInitialized2()) {
                            List<Interceptor> fbacList = config.getFallbackInterceptors();
                            if (fbacList != null && fbacList.size() > 0) {
                                for (Interceptor interceptor : fbacList) {
                                    builder.addNetworkInterceptor(interceptor);
                                }
                            }
                        }

                        // A single HttpDnsResolver2 serves as both the Dns and the EventListener,
                        // so lookups and connection events reach the same HttpDnsResolver cache.
                        HttpDnsResolver2 dnsResolver = new HttpDnsResolver2();
                        builder.dns(dnsResolver);

                        EventListener eventListener = null;
                        // Outside the main process the delegate stays null and events go only to
                        // the cache.
                        if (ProcessUtils.isMainProcess(ProcessUtils.getProcessName())) {
                            eventListener = config.getDnsEventListener();
                        }
                        // The delegate is set before build, so it is in place before any call can
                        // fire an event.
                        dnsResolver.setDelegate(eventListener);
                        builder.eventListener(dnsResolver);
                    }
                    // Added after the config's application interceptors, so these run inside them,
                    // and LoggingInterceptor, added last, is the innermost application
                    // interceptor.
                    builder.addInterceptor(new RequestInterceptor());
                    builder.addInterceptor(new LoggingInterceptor());

                    defaultClient = builder.build();
                }
                return defaultClient;
            }
        }

        public final OkHttpClient getShortTimeoutClient() {
            synchronized (shortLock) {
                if (shortTimeoutClient == null) {
                    // Derived with newBuilder, so it shares the default client's interceptors, DNS
                    // resolver, event listener, connection pool and dispatcher; only the timeouts
                    // change, to 15 seconds each.
                    OkHttpClient client = getDefaultClient();
                    OkHttpClient.Builder builder = client.newBuilder();

                    builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
                    builder.readTimeout(15000, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(15000, TimeUnit.MILLISECONDS);

                    shortTimeoutClient = builder.build();
                }
                return shortTimeoutClient;
            }
        }

        public final OkHttpClient getLongTimeoutClient() {
            synchronized (longLock) {
                if (longTimeoutClient == null) {
                    OkHttpClient client = getDefaultClient();
                    OkHttpClient.Builder builder = client.newBuilder();

                    // Connect timeout stays at the default client's 20 seconds; reads may take 300
                    // seconds and writes 45. uploadFile uses this client.
                    builder.readTimeout(300000, TimeUnit.MILLISECONDS);
                    builder.writeTimeout(45000, TimeUnit.MILLISECONDS);

                    longTimeoutClient = builder.build();
                }
                return longTimeoutClient;
            }
        }
    }

    @Override
    public final void executeRequest(@NonNull String url, ResponseCallback callback) {
        // GetCallback runs on OkHttp's dispatcher thread, so callback methods are not called on
        // the UI thread.
        GetCallback getCallback = new GetCallback(this, callback);

        LogDelegate.verbose("HttpServiceImpl", "http requesting-> " + url);
        // No method is set, so the request is a GET; the builder throws if url does not parse as
        // an HTTP or HTTPS URL.
        Request request = new Request.Builder().url(url).addHeader("User-Agent", userAgent).build();
        // enqueue returns at once, and the result arrives later through getCallback.
        clientHolder.getDefaultClient().newCall(request).enqueue(getCallback);

    }

    @Override
    public final void refreshDnsCache(Map<String, ArrayList<Integer>> hostPorts, int type) {
        // Both DNS methods delegate to the HttpDnsResolver singleton, the same cache that
        // HttpDnsResolver2 checks in lookup.
        HttpDnsResolver.getInstance().refreshCache(hostPorts, type);
    }

    @Override
    public final void onNetworkChanged(int type) {
        HttpDnsResolver.getInstance().onNetworkChanged(type);
    }

    @Override
    public final void setUserAgent(String userAgent) {
        HttpServiceImpl.userAgent = userAgent;
    }

    @Override
    public final void uploadFile(String url, File uploadFile, MediaType mediaType, ResponseCallback callback, Map<String, String> fixedHeads) {
        // With an empty url or a null file the method returns without calling callback.
        if (!TextUtils.isEmpty(url) && null != uploadFile) {

            if (mediaType == null) {
                mediaType = jpegMediaType;
            }

            FileRequestBody fileBody = new FileRequestBody(mediaType, uploadFile, callback);
            // The file goes into a single form part named "file", with the file's own name as its
            // filename.
            MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", uploadFile.getName(), fileBody).build();

            int networkType = NetworkUtils.getNetworkType();
            SimpleDateFormat sdf = new SimpleDateFormat("HHmmss", Locale.ENGLISH);
            // Formatted in the device's default time zone; for example, network type 1 at 14:05:09
            // gives the header "1/0/140509".
            String date = sdf.format(new Date());
            // The header is the network type, "/0/", then the HHmmss time.
            String systemInfo = new StringBuilder().append(networkType).append("/0/").append(date).toString();

            // header replaces any earlier User-Agent value, while addHeader appends; the request
            // tag is the file's absolute path.
            Request.Builder builder = new Request.Builder().url(url)
                    .header("User-Agent", userAgent)
                    .addHeader("SelfDefinedInfo", systemInfo)
                    .post(multipartBody)
                    .tag(uploadFile.getAbsolutePath());
            // fixedHeads must not be null. Its entries are appended after the built-in headers, so
            // a repeated name such as User-Agent gets a second value instead of replacing the
            // first.
            if (fixedHeads.size() > 0) {
                for (Map.Entry<String, String> entry : fixedHeads.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            Request request = builder.build();

            // The listener sees the finished request before it is enqueued.
            if (listener != null) {
                listener.onRequestCreated(request);
            }

            UploadCallback uploadCallback = new UploadCallback(this, callback);
            OkHttpClient httpClient = clientHolder.getLongTimeoutClient();
            httpClient.newCall(request).enqueue(uploadCallback);
        }
    }
}
