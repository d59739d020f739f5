/*
 * Stand-in for the app's backend (not part of the app): the config requests that the app sends at its start, answered from the store's config map.
 */
package com.eldatia.share.backend;

final class ConfigService {
    private final BackendServer server;

    ConfigService(BackendServer server) {
        this.server = server;
    }

    void registerAll() {
    }
}
