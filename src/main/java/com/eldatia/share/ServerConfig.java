package com.eldatia.share;

/**
 * Connection settings read through static getters; there are no setters.
 */
public final class ServerConfig {

    private static String host = "192.168.1.2";
    private static int port = 1000;
    private static int defaultMode = 0;

    public static String getHost() {
        return host;
    }

    public static int getPort() {
        return port;
    }
}
