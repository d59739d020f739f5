package com.eldatia.share;

/**
 * Connection settings read through static getters; there are no setters. A run points them
 * elsewhere through system properties, read at each call: eldatia.server.host and
 * eldatia.server.port (the LBS/linkd backend), eldatia.server.keyExchange (key exchange type; 0
 * keeps the SDK's own) and eldatia.http.base (base URL of the stats, log, crash and alert
 * uploads, of the file uploads and of the gold pages; unset keeps the hosts the code names).
 */
public final class ServerConfig {

    private static String host = "192.168.1.2";
    private static int port = 1000;
    private static int defaultMode = 0;

    public static String getHost() {
        return System.getProperty("eldatia.server.host", host);
    }

    public static int getPort() {
        return Integer.getInteger("eldatia.server.port", port);
    }

    public static int getDefaultMode() {
        return Integer.getInteger("eldatia.server.keyExchange", defaultMode);
    }

    /**
     * The URL for path under the configured HTTP base, or null when none is set.
     */
    public static String getHttpUrl(String path) {
        String base = System.getProperty("eldatia.http.base", "");
        return base.isEmpty() ? null : base + path;
    }

    /** The URL that the code names, moved to the configured HTTP base (its path kept) when one is set. */
    public static String getHttpUrlFor(String url) {
        String local = getHttpUrl(url.substring(url.indexOf('/', url.indexOf("//") + 2)));
        return local != null ? local : url;
    }
}
