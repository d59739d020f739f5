/*
 * Defers TransferManager.startTransfer with a data buffer, a speed limit and a segment size,
 * fixing mode 5 and a buffer size of 500.
 */
package com.eldatia.share.filetransfer;

import sg.bigo.sdk.filetransfer.TransferReporter;

final class TransferStartTask implements Runnable {
    final int bufferSize;
    final byte[] data;
    final TransferReporter listener;
    final TransferManager manager;
    final int maxSpeed;
    final int mode;
    final long offset;
    final String path;
    final int segmentSize;

    TransferStartTask(TransferManager transferManager, String path, long offset, byte[] data, int maxSpeed, int segmentSize, TransferReporter transferReporter) {
        this.manager = transferManager;
        this.path = path;
        this.offset = offset;
        this.data = data;
        this.mode = 5;
        this.maxSpeed = maxSpeed;
        this.segmentSize = segmentSize;
        this.bufferSize = 500;
        this.listener = transferReporter;
    }

    public final void run() {
        // Segment size and buffer size share one int: segment size in the upper 16 bits and 500 in
        // the lower. Example: segmentSize 4 gives (4 << 16) | 500 = 262644. A segment size of
        // 32768 or more sets the sign bit.
        TransferManager.startTransfer(this.manager, this.path, this.offset, this.data, this.mode, this.maxSpeed, (this.segmentSize << 16) | this.bufferSize, this.listener);
    }
}
