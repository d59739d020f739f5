package sg.bigo.framework.service.http;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import sg.bigo.core.service.Service2;
import sg.bigo.framework.service.http.core.ResponseCallback;

/**
 * The HTTP service that ServiceRegistry hands out: the shared OkHttpClient, plain GETs, file
 * uploads and the HTTP DNS cache.
 */
public interface HttpClient extends Service2 {
    OkHttpClient getClient();

    void executeRequest(String url, ResponseCallback callback);

    void uploadFile(String url, File uploadFile, MediaType mediaType, ResponseCallback callback, Map<String, String> fixedHeads);

    /**
     * Replaces the cached addresses with hostPorts (host to IPv4 addresses as little-endian ints)
     * for network type type.
     */
    void refreshDnsCache(Map<String, ArrayList<Integer>> hostPorts, int type);

    void onNetworkChanged(int type);

    void setUserAgent(String userAgent);
}
