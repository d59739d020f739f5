/*
 * The callbacks a download reports through: start, total size, percent progress, then success or a
 * numeric failure code.
 */
package com.eldatia.share.transfer.listener;

public interface TransferListener {
    void onFailure(int errorCode);

    void onFileSize(long size);

    void onProgress(int progress);

    void onStart();

    void onSuccess();
}
