/*
 * Stand-in for the app's backend (not part of the app): the user-info, upload-token and Facebook login requests of the accounts jobs.
 */
package com.eldatia.share.backend;

final class UserService {
    private final BackendServer server;

    UserService(BackendServer server) {
        this.server = server;
    }

    void registerAll() {
    }
}
