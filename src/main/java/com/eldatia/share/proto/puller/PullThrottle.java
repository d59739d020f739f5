package com.eldatia.share.proto.puller;

/**
 * Load-more guard of a puller: after several pages in a row came back empty, or several pulls in a
 * row failed, canPull refuses until reset (a refresh resets it), so a list at its end or a failing
 * server is not pulled again and again.
 */
final class PullThrottle {
    /**
     * With 3, the third empty page in a row stops pulling, and a page with items sets the count
     * back to 0.
     */
    static final int MAX_EMPTY_PAGES = 3;
    static final int MAX_FAILURES = 3;

    private int emptyPages;
    private int failures;

    synchronized boolean canPull() {
        return emptyPages < MAX_EMPTY_PAGES && failures < MAX_FAILURES;
    }

    synchronized void reset() {
        emptyPages = 0;
        failures = 0;
    }

    /** A page arrived with count items (after filtering). */
    synchronized void markLoadSuccess(int count) {
        failures = 0;
        // A success clears failures even when its page is empty. A count of 0 or less counts as an
        // empty page.
        emptyPages = count <= 0 ? emptyPages + 1 : 0;
    }

    synchronized void markLoadFail() {
        failures++;
    }
}
