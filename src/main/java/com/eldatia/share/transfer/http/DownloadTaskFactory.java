/*
 * Builds an HttpDownloadTask that downloads a URL to the given file path and reports to the
 * listener.
 */
package com.eldatia.share.transfer.http;

import com.eldatia.share.transfer.listener.TransferListener;

public final class DownloadTaskFactory {
    public static DownloadTask create(String url, String filePath, TransferListener transferListener) {
        return new HttpDownloadTask(url, filePath, transferListener);
    }
}
