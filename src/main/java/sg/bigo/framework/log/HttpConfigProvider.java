package sg.bigo.framework.log;

import okhttp3.OkHttpClient;

/**
 * Must be set through LogUploader.setProvider before any upload. Otherwise every upload fails with
 * code -1.
 */
public interface HttpConfigProvider {

    /**
     * provide a http client.
     * @return http client
     */
    OkHttpClient getHttpClient();

    /**
     * provide the value sent as the User-Agent header of uploads.
     * @return User-Agent value
     */
    String getUserAgent();
}
