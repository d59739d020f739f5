/*
 * Stand-in for the app's backend (not part of the app): the profile, count, post-list and fan/following-list requests.
 */
package com.eldatia.share.backend;

final class ProfileService {
    private final BackendServer server;

    ProfileService(BackendServer server) {
        this.server = server;
    }

    void registerAll() {
    }
}
