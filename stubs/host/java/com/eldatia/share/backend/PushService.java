/*
 * Stand-in for the app's backend (not part of the app): the push requests: online pushes of the store's events, unread counts and the notify list.
 */
package com.eldatia.share.backend;

final class PushService {
    private final BackendServer server;

    PushService(BackendServer server) {
        this.server = server;
    }

    void registerAll() {
    }
}
