package sg.bigo.framework.service.http.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.EventListener;
import okhttp3.Interceptor;

/**
 * Configuration used by {@link HttpServiceImpl}.
 */
public interface HttpConfig {

    /**
     * Event listener that the default client forwards DNS and connection events to;
     * only used in the main process.
     *
     * @return event listener
     */
    @Nullable
    EventListener getDnsEventListener();

    /**
     * Read once in init; setUserAgent can replace it later.
     */
    @NonNull
    String getUserAgent();

    /**
     * @return hosts returned by {@link HttpServiceImpl#getAllowedHosts()}
     */
    @NonNull
    HashSet<String> getAllowedHosts();

    /**
     * Interceptors added to the default client as application interceptors.
     *
     * @return appInterceptors
     */
    @Nullable
    List<Interceptor> getAppInterceptors();

    /**
     * Interceptors added to the default client as network interceptors.
     *
     * @return networkInterceptors
     */
    @Nullable
    List<Interceptor> getNetworkInterceptors();

    /**
     * Network interceptors added to the default client only when
     * {@link HttpServiceImpl#isInitialized2()} is false.
     *
     * @return fallbackInterceptors
     */
    @Nullable
    List<Interceptor> getFallbackInterceptors();

    /**
     * Read when the port map in PingStatusStore is first created, so init must run before that
     * class loads to take effect.
     */
    @Nullable
    HashMap<String, Integer> getPortMap();

    /**
     * @return headers returned by {@link HttpServiceImpl#getDefaultHeaders()}
     */
    @NonNull
    HashMap<String, String> getDefaultHeaders();
}
