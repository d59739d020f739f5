/*
 * Static helpers for the HTTP layer: temp-file naming for downloads, parsing a JSON object of
 * image URLs into an int-keyed SparseArray, mapping exceptions to numeric error codes, and
 * starting a file download. classifyError is what DnsRetryInterceptor uses to keep cancelled calls
 * from being retried. downloadFile runs on the shared HttpClient from ServiceRegistry and reports
 * through FileDownloadCallback.
 */
package com.eldatia.share.proto.networkclient.http;

import android.text.TextUtils;
import android.util.SparseArray;

import java.io.Closeable;
import java.io.File;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.core.service.ServiceRegistry;
import sg.bigo.framework.service.http.HttpClient;

public final class HttpUtils {

    // strips the trailing ".tmp" from the file name
    static boolean renameTmpFile(File tmpFile) {
        String path = tmpFile.getPath();
        // Drops the last four characters, matching the ".tmp" suffix added by getTmpFile, so
        // "a.jpg.tmp" becomes "a.jpg"; failure shows up as renameTo returning false, not as an
        // exception.
        return tmpFile.renameTo(new File(path.substring(0, path.length() - 4)));
    }

    static File getTmpFile(File file) {
        return new File(file.getPath() + ".tmp");
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Close failures are printed and swallowed, so callers never see an exception from
                // this method.
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取图片地址
     *
     * @param jsonResult 必须包含：{“url”,”url_t”,”url_m”,”url_webp”}
     */
    public static SparseArray<String> parseUrlMap(String jsonResult) {
        // Null or empty input gives an empty array instead of throwing, and so does malformed JSON
        // in the catch below.
        if (TextUtils.isEmpty(jsonResult)) {
            return new SparseArray<>();
        }

        String url = null;
        String urlT = null;
        String urlM = null;
        String urlWebp = null;
        try {
            JSONObject jobj = new JSONObject(jsonResult);
            // A missing key does not throw, because optString supplies a default, so all four
            // entries are always put once the JSON parses.
            url = jobj.optString("url");
            urlT = jobj.optString("url_t");
            urlM = jobj.optString("url_m");
            urlWebp = jobj.optString("url_webp");
        } catch (JSONException e) {
            e.printStackTrace();
            return new SparseArray<>();
        }

        SparseArray<String> map = new SparseArray<>();
        // Keys 1 to 4 follow the fixed order url, url_t, url_m, url_webp, and callers read the
        // entries by these numbers.
        map.put(1, url);
        map.put(2, urlT);
        map.put(3, urlM);
        map.put(4, urlWebp);
        return map;
    }

    private static final Pattern callIdPattern = Pattern.compile("yycall_[a-fA-F0-9]{32,32}");

    public static int classifyError(Exception exception) {
        String exp_msg = "";
        if (exception != null && exception.getMessage() != null)
            exp_msg = exception.getMessage();

        // This check runs before the type tests, so a cancelled call of any exception type returns
        // 50.
        if (exp_msg.contains("Canceled")) {
            return 50;
        }

        if (exception instanceof UnknownHostException) {
            return 51;
        } else if (exception instanceof SocketTimeoutException && exp_msg.contains("failed to connect")) {
            return 52;
        } else if (exception instanceof SocketTimeoutException || exp_msg.contains("ETIMEDOUT")) {
            return 53;
        } else if (exception instanceof ConnectException) {
            return 55;
        } else if (exception instanceof NoRouteToHostException) {
            return 56;
        } else if (exception instanceof PortUnreachableException) {
            return 57;
        } else if (exception instanceof SocketException) {
            return 58;
        } else if (exception instanceof HttpRetryException) {
            return 59;
        } else if (exception instanceof MalformedURLException) {
            return 60;
        } else if (exception instanceof SSLException) {
            return 61;
        }

        // A null exception and any type not listed above fall through to 54.
        return 54;
    }

    public static void downloadFile(String url, File downloadFile, HttpUtils.DownloadCallback downloadCallBack) {
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once, and the result reaches downloadCallBack later through
        // FileDownloadCallback on an OkHttp thread.
        ServiceRegistry.get(HttpClient.class).getClient().newCall(request).enqueue(new FileDownloadCallback(downloadCallBack, downloadFile));
    }

    public interface DownloadCallback {
        void onResult(boolean result);
    }
}
