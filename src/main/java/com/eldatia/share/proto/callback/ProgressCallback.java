/*
 * Callback signalled once on start, then with long progress values.
 */
package com.eldatia.share.proto.callback;

public interface ProgressCallback {

    void onStart();

    void onProgress(long progress);
}
