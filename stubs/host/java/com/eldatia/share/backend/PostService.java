/*
 * Stand-in for the app's backend (not part of the app): the feed, detail, like, follow and share requests, over the store's posts and follows.
 */
package com.eldatia.share.backend;

final class PostService {
    private final BackendServer server;

    PostService(BackendServer server) {
        this.server = server;
    }

    void registerAll() {
    }
}
