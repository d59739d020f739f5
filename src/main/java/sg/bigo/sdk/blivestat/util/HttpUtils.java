/*
 * Owns one shared OkHttp client for statistics uploads and the host-resolution rules behind it.
 * Each request first passes the application interceptor, which turns certain SSL-session
 * NullPointerExceptions into IOExceptions. It then passes the network interceptor, which logs
 * non-200 responses and failures with the server address. Host lookup tries an injected resolver,
 * then the system resolver, then a fixed list of fallback addresses. Separately, a JSON map set at
 * runtime lets report URLs have their host swapped for a backup host.
 */
package sg.bigo.sdk.blivestat.util;

import android.text.TextUtils;
import android.util.Patterns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONObject;

import sg.bigo.sdk.blivestat.StatisSdk;
import sg.bigo.sdk.blivestat.log.Log2;

public final class HttpUtils {

    // 作为DNS解析失败的备用路由
    private static String[] fallbackIps = new String[]{
            "203.0.113.1",
            "203.0.113.2",
            "203.0.113.3",
            "203.0.113.4",
            "203.0.113.5",
            "203.0.113.6",
            "203.0.113.7",
            "203.0.113.8",
    };

    /**
     * Optional resolver consulted first by DnsResolver; when null, lookup starts with the system
     * resolver.
     */
    private static Dns externalResolver;

    /**
     * Connect timeout is 40 s and read and write timeouts are 60 s; no proxy is used even if the
     * system configures one.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(40000, TimeUnit.MILLISECONDS)
            .readTimeout(60000, TimeUnit.MILLISECONDS)
            .writeTimeout(60000, TimeUnit.MILLISECONDS)
            .addInterceptor(new SslFixInterceptor())
            .addNetworkInterceptor(new LoggingInterceptor())
            .dns(new DnsResolver())
            .proxy(Proxy.NO_PROXY)
            .build();

    static {
        // With a limit of 1, the dispatcher runs at most one asynchronous call at a time, and
        // further enqueued calls wait in its queue.
        client.dispatcher().cancelAll();
        client.dispatcher().setMaxRequests(1);
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static int getActiveConnectionCount() {
        return client.dispatcher().getMaxRequests();
    }

    public static int getIdleConnectionCount() {
        return client.dispatcher().runningCallsCount();
    }

    public static void setExternalResolver(Dns resolver) {
        externalResolver = resolver;
    }

    public static final class SslFixInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            try {
                return chain.proceed(chain.request());
            } catch (NullPointerException e) {
                e.printStackTrace();
                String message = e.getMessage();
                // String.matches must match the whole lower-cased message, so it has to start with
                // "ssl_session" and end with "null". Only such a message is rethrown as an
                // IOException, which callers handle as an ordinary network failure; any other
                // NullPointerException is rethrown unchanged.
                if (!TextUtils.isEmpty(message) && message.toLowerCase().matches("ssl_session.*null")) {
                    throw new IOException(message);
                } else {
                    throw e;
                }
            }
        }
    }

    private static final class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            String server = null;
            // The connection or route can be absent, so the server shown in log lines may be null.
            if (chain.connection() != null && chain.connection().route() != null) {
                server = chain.connection().route().socketAddress().toString();
            }

            try {
                Response response = chain.proceed(chain.request());
                // Non-200 responses are only logged and are still returned to the caller;
                // exceptions are logged and rethrown.
                if (response == null || response.code() != 200) {
                    Log2.error("BLiveStatisSDK", response + ", Server = " + server);
                }
                return response;
            } catch (Exception e) {
                Log2.error("BLiveStatisSDK", "Ex, Server = " + server);
                throw e;
            }
        }
    }

    private static final class DnsResolver implements Dns {

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            List<InetAddress> list;

            try {
                // The external result is used only if non-empty. Its UnknownHostException or
                // SecurityException falls through to the system resolver, while other exceptions
                // propagate.
                if (externalResolver != null) {
                    list = externalResolver.lookup(hostname);
                    if (list != null && !list.isEmpty()) {
                        return list;
                    }
                }
            } catch (SecurityException | UnknownHostException e) {
                Log2.error("BLiveStatisSDK", "extern lookup : " + hostname + e);
            }

            list = new ArrayList<>();

            try {
                InetAddress[] addresses = InetAddress.getAllByName(hostname);
                if (addresses != null) {
                    for (InetAddress address : addresses) {
                        list.add(address);
                    }
                }
                if (!list.isEmpty()) {
                    return list;
                }
            } catch (SecurityException | UnknownHostException e) {
                Log2.error("BLiveStatisSDK", "system lookup : " + hostname + e);
            }

            // Fallback addresses are added, skipping duplicates, only when the SDK is not in
            // simulated-quit state; otherwise a failed lookup returns an empty list.
            if (!StatisSdk.isSimulatedQuit()) {
                for (String ip : fallbackIps) {
                    try {
                        // Each entry is an IP literal, so getAllByName parses it without a network
                        // query.
                        InetAddress[] addresses = InetAddress.getAllByName(ip);
                        for (InetAddress address : addresses) {
                            if (!list.contains(address)) {
                                list.add(address);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return list;
        }
    }

    private static JSONObject backupHostJson = null;

    public static void setBackupHostJson(String json) {
        Log2.info("BLiveStatisSDK", "backup host=" + json);
        // Null, empty or unparsable input leaves the previous map in place.
        if (!TextUtils.isEmpty(json)) {
            try {
                backupHostJson = new JSONObject(json);
            } catch (Exception e) {
                Log2.error("HttpUtils,setBackupHostJson error:", e.toString());
            }
        }
    }

    public static String replaceHostWithBackup(String report) {
        if (backupHostJson == null || TextUtils.isEmpty(report)) return report;

        try {
            URI uri = new URI(report);
            String host = uri.getHost();
            // optString gives "" for an unmapped host, which leaves the URL unchanged.
            String backup = backupHostJson.optString(host);
            boolean replace = false;
            if(!TextUtils.isEmpty(backup)) {
                String newBackup = new String(backup);
                // The port suffix is cut off only for the domain-name check; the full backup
                // value, port included, is what replaces the host.
                int index = newBackup.indexOf(":");
                if (index != -1) {
                    newBackup = newBackup.substring(0,index);
                }

                Matcher matcher = Patterns.DOMAIN_NAME.matcher(newBackup);
                replace = matcher.matches();
            }
            if(replace) {
                report = report.replace(host,backup);
            }
        } catch (Exception e) {
            // A malformed URI is logged and the URL is returned as given.
            Log2.error("HttpUtils,transform report error:", e.toString());
        }

        return report;
    }
}
