package com.eldatia.share.application;

import com.eldatia.share.backend.BackendServer;
import com.eldatia.share.backend.Store;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The backend stand-in of a test class that starts the app: started before its tests (the app's
 * settings pointed at it, see {@link AppDriver#startBackend()}) and closed after them.
 */
public abstract class WithBackend {
    /**
     * Static, so every test of the class shares one server; it is set only after startBackend.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppDriver.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        server.close();
    }

    /** A video post of owner with text, its small media and cover files stored on the HTTP stand-in. */
    protected static Store.Post addPost(int owner, String text) {
        Store.Post post = server.store().addPost(owner);
        post.text = text;
        // Each store call returns the URL the post then carries, so the app fetches these bytes
        // from the HTTP server.
        post.mediaUrl = server.http().store("v.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        post.coverUrl = server.http().store("c.jpg", new byte[]{4, 5, 6});
        return post;
    }
}
