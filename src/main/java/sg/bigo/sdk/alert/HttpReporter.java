/*
 * Posts an alert JSON string asynchronously using one shared OkHttpClient with 3-second connect,
 * read and write timeouts. The Authorization header is built from the app id and the current Unix
 * time in seconds, and the outcome goes to a new ReportCallback.
 */
package sg.bigo.sdk.alert;

import android.util.Base64;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class HttpReporter {
    public static String reportUrl = "http://report.example";
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json");
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(3000L, TimeUnit.MILLISECONDS)
            .readTimeout(3000L, TimeUnit.MILLISECONDS)
            .writeTimeout(3000L, TimeUnit.MILLISECONDS)
            .build();

    interface ReportListener {
    }

    static void report(final String json, final int appId) {
        final long ts = System.currentTimeMillis() / 1000;
        // reportUrl is public and mutable, so it is read once here and the request uses its value
        // at call time.
        final String url = reportUrl;
        // Authorization value is base64 of "appId:unixSeconds"
        final String doubleCookieValue = Base64.encodeToString((appId + ":" + ts).getBytes(), Base64.NO_WRAP);
        final Request request = new Request.Builder().url(url).header("User-Agent", "DemoApp-Android").addHeader("Authorization", doubleCookieValue).post(RequestBody.create(JSON_MEDIA_TYPE, json)).build();
        httpClient.newCall(request).enqueue(new ReportCallback());
    }
}
