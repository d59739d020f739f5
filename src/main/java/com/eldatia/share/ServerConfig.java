package com.eldatia.share;

/**
 * Connection settings read through static getters; there are no setters. A run points them
 * elsewhere through system properties read once when the class loads: eldatia.server.host,
 * eldatia.server.port (the LBS/linkd backend), eldatia.server.keyExchange (key exchange type, 0
 * keeps the SDK's own) and eldatia.http.base (base URL of the stats, log, crash and alert
 * uploads; empty keeps the hosts the code names).
 */
public final class ServerConfig {

    private static String host = System.getProperty("eldatia.server.host", "192.168.1.2");
    private static int port = Integer.getInteger("eldatia.server.port", 1000);
    private static int defaultMode = Integer.getInteger("eldatia.server.keyExchange", 0);
    private static String httpBase = System.getProperty("eldatia.http.base", "");

    public static String getHost() {
        return host;
    }

    public static int getPort() {
        return port;
    }

    public static int getDefaultMode() {
        return defaultMode;
    }

    /**
     * The upload URL for path under the configured HTTP base, or null when none is set.
     */
    public static String getHttpUrl(String path) {
        return httpBase.isEmpty() ? null : httpBase + path;
    }
}
