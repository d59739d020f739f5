/*
 * Stand-in for the app's backend (not part of the app): the upload-token and PublishPost requests that publish a post into the store.
 */
package com.eldatia.share.backend;

final class PublishService {
    private final BackendServer server;

    PublishService(BackendServer server) {
        this.server = server;
    }

    void registerAll() {
    }
}
