/*
 * Stands in for the app's Application in the framework's tests, pointing the HTTP and log-upload
 * settings at a single MockWebServer. initLogConfig wires LogSender, LogUploader and XlogLogger to
 * the fixed configs below, and uploads use the HttpClient from ServiceRegistry. Tests queue
 * responses with enqueueOk and then pull a request out by a marker in its body with
 * takeRequestContaining. zipEntries unpacks the zipped log attachment from a multipart body.
 */
package sg.bigo.framework.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.log.HttpConfigProvider;
import sg.bigo.framework.log.LogConfig;
import sg.bigo.framework.log.LogSender;
import sg.bigo.framework.log.LogUploader;
import sg.bigo.framework.log.PrefsProvider;
import sg.bigo.framework.log.XlogLogger;
import sg.bigo.framework.net.HttpProvider;
import sg.bigo.framework.service.http.HttpClient;
import sg.bigo.framework.service.http.core.HttpConfig;
import sg.bigo.framework.service.http.core.HttpEventListener;

/**
 * The app's Application as the framework sees it, with the settings pointed at a local server:
 * log and crash uploads go to {@link #server}, and "localhost" is the one allowed host.
 */
public class FrameworkTestApplication extends BaseApplication {
    /**
     * One server for the sandbox: the upload URL is cached by the framework's singletons.
     */
    public static final MockWebServer server = startServer();

    /**
     * Port 0 lets the system choose a free port on the loopback address. A failure to start
     * becomes an IllegalStateException, which surfaces as an error in the class's static
     * initialization.
     */
    private static MockWebServer startServer() {
        MockWebServer s = new MockWebServer();
        try {
            s.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return s;
    }

    /**
     * The trailing "?" leaves the URL ready for a query string; LogUploaderTest finds cookie and
     * appId in the recorded path.
     */
    public static String uploadUrl() {
        return server.url("/logs/upload_log.php").toString() + "?";
    }

    /**
     * Takes recorded requests until one whose body contains marker; fails after 20 s.
     */
    public static RecordedRequest takeRequestContaining(String marker) throws InterruptedException {
        // Each take waits only for the time left, so all the attempts together stay within 20 s. A
        // timeout returns null and ends in the AssertionError.
        long deadline = System.currentTimeMillis() + 20000L;
        while (System.currentTimeMillis() < deadline) {
            RecordedRequest request = server.takeRequest(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (request == null) {
                break;
            }
            // The body is cloned so that reading it here does not use up the buffer that
            // zipEntries reads later. Requests that do not match are taken off the queue and
            // dropped.
            if (request.getBody().clone().readUtf8().contains(marker)) {
                return request;
            }
        }
        throw new AssertionError("no request with " + marker);
    }

    /**
     * The entries of the zip file sent as the multipart part named after filePrefix, by name.
     */
    public static Map<String, String> zipEntries(RecordedRequest request, String filePrefix) throws IOException {
        // ISO-8859-1 maps each byte to one char and back, so the zip bytes survive the trip
        // through a String unchanged. The body must contain a part whose filename starts with
        // filePrefix.
        String body = request.getBody().clone().readString(Charset.forName("ISO-8859-1"));
        // The part's data starts after the blank line (CRLF CRLF) that ends its headers, and ends
        // at the CRLF before the next boundary.
        int zipStart = body.indexOf("\r\n\r\n", body.indexOf("filename=\"" + filePrefix)) + 4;
        int zipEnd = body.indexOf("\r\n--", zipStart);
        ZipInputStream in = new ZipInputStream(
                new ByteArrayInputStream(body.substring(zipStart, zipEnd).getBytes("ISO-8859-1")));
        Map<String, String> entries = new HashMap<>();
        for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
            // Each entry is read to its end and decoded as UTF-8 text, keyed by its name; a later
            // entry with the same name would replace the earlier one.
            entries.put(entry.getName(), new Buffer().readFrom(in).readUtf8());
        }
        return entries;
    }

    /**
     * Each queued 200 response answers one request, in order.
     */
    public static void enqueueOk(int count) {
        for (int i = 0; i < count; i++) {
            server.enqueue(new MockResponse().setResponseCode(200).setBody("ok"));
        }
    }

    @Override
    public HttpProvider createHttpProvider() {
        return new HttpProvider() {
            @Override
            public HttpConfig getClient() {
                return new TestHttpConfig();
            }

            @Override
            public HttpEventListener getService() {
                return null;
            }
        };
    }

    @Override
    public void initLogConfig() {
        LogSender.getInstance().setConfig(new TestLogConfig());
        // The client is looked up in ServiceRegistry on every call, so the registry only needs an
        // HttpClient by the time an upload runs.
        LogUploader.setProvider(new HttpConfigProvider() {
            @Override
            public OkHttpClient getHttpClient() {
                return ServiceRegistry.get(HttpClient.class).getClient();
            }

            @Override
            public String getUserAgent() {
                return "framework-test";
            }
        });
        XlogLogger.setConfigProvider(new TestPrefs(this));
    }

    /**
     * The base URL comes from the shared server, and init does nothing.
     */
    static final class TestLogConfig implements LogConfig {
        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public byte[] getCookieBytes() {
            return new byte[]{1, 2, 3};
        }

        @Override
        public String getBaseUrl() {
            return uploadUrl();
        }

        @Override
        public int getAppId() {
            return 10001;
        }

        @Override
        public void init(Context application, long initDelay) {
        }
    }

    /**
     * Preferences come from the given context under the requested name, in private mode.
     */
    static final class TestPrefs implements PrefsProvider {
        private final Context context;

        TestPrefs(Context context) {
            this.context = context;
        }

        @Override
        public String getUserId() {
            return "10001";
        }

        @Override
        public boolean isWifiOnly() {
            return false;
        }

        @Override
        public String[] getIncludeFiles() {
            return null;
        }

        @Override
        public String[] getExcludeFiles() {
            return null;
        }

        @Override
        public SharedPreferences getPreferences(String name) {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    static final class TestHttpConfig implements HttpConfig {
        @Override
        public EventListener getDnsEventListener() {
            return null;
        }

        @Override
        public String getUserAgent() {
            return "framework-test";
        }

        /**
         * Each call returns a new set holding only "localhost".
         */
        @Override
        public HashSet<String> getAllowedHosts() {
            return new HashSet<>(Arrays.asList("localhost"));
        }

        @Override
        public List<Interceptor> getAppInterceptors() {
            return new ArrayList<>();
        }

        @Override
        public List<Interceptor> getNetworkInterceptors() {
            return new ArrayList<>();
        }

        @Override
        public List<Interceptor> getFallbackInterceptors() {
            return new ArrayList<>();
        }

        @Override
        public HashMap<String, Integer> getPortMap() {
            return null;
        }

        @Override
        public HashMap<String, String> getDefaultHeaders() {
            return new HashMap<>();
        }
    }
}
