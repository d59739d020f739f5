/*
 * A download job that can run on the caller's thread or be started asynchronously and later
 * stopped.
 */
package com.eldatia.share.transfer.http;

public interface DownloadTask extends Runnable {
    void start();

    void stop();
}
