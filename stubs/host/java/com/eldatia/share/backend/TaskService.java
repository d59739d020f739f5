/*
 * Stand-in for the app's backend (not part of the app): the web token, invite-code and daily-task requests.
 */
package com.eldatia.share.backend;

final class TaskService {
    private final BackendServer server;

    TaskService(BackendServer server) {
        this.server = server;
    }

    void registerAll() {
    }
}
